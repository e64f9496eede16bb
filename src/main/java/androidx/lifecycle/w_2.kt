package androidx.lifecycle

import app.vpn.control.VpnPlugin

/** Sends args to the host's event sink, when the host has set one. */
class w_2(id: Int, private val args: Map<String, Any?>) : Runnable {
    override fun run() {
        VpnPlugin.events?.send(args)
    }
}
