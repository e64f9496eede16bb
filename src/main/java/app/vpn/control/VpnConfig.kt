package app.vpn.control

import org.json.JSONObject

/** The config of a call's arguments map; toString() gives it as JSON text. */
class VpnConfig(private val arguments: Map<*, *>?) {
    /**
     * A null arguments map gives the text {} rather than null.
     */
    override fun toString() = JSONObject(arguments ?: emptyMap<String, Any>()).toString()
}
