/*
 * Runs a ConfigCommandTask built from the given service, config and JSON payload on the IO
 * dispatcher, suspending the caller until the task finishes.
 */
package app.vpn.control

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class ConfigDispatcher(
    private val service: EvdevexVpnService,
    private val config: VpnConfig,
    private val json: JSONObject
) {
    suspend fun dispatch() {
        val command = ConfigCommandTask(service, config, json)
        withContext(Dispatchers.IO, command)
    }
}
