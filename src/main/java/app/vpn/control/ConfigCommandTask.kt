package app.vpn.control

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

/** Hands the config and json's optional "logLevel" and "trusted" to the service. */
class ConfigCommandTask(
    private val service: EvdevexVpnService,
    private val config: VpnConfig,
    private val json: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing or wrongly typed "logLevel" or "trusted" reaches the service as null, not as
        // an error.
        service.notifyConfigChanged(config.toString(), json.opt("logLevel") as? String, json.opt("trusted") as? Boolean)
    }
}
