package app.vpn.control

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import evdevex.Evdevex

import kotlinx.coroutines.CoroutineScope

/** Hands the config to the core, then marks the tunnel as running. */
class ConfigApplyTask(private val evdevexConfig: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Evdevex.applyConfig(evdevexConfig)
        // Set only after applyConfig returns; nothing is marked running when no service instance
        // exists.
        EvdevexVpnService.instance?.running = true
    }
}
