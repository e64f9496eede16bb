/*
 * Hands the caller's block the current service instance, which is null until the service's
 * onCreate has run.
 */
package app.vpn.control

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import kotlinx.coroutines.CoroutineScope

object ServiceConsumer {
    suspend fun consume(scope: CoroutineScope, block: suspend (CoroutineScope, EvdevexVpnService?) -> Unit) {
        block(scope, EvdevexVpnService.instance)
    }
}
