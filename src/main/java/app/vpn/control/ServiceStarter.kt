/*
 * Gets a service for the caller's block. It reuses the current instance if there is one. Otherwise
 * it starts the service and suspends until onCreate resumes the queued continuation.
 */
package app.vpn.control

import android.app.Activity
import android.content.Intent

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

object ServiceStarter {
    suspend fun start(scope: CoroutineScope, activity: Activity, block: suspend (CoroutineScope, EvdevexVpnService) -> Unit) {
        val vpnService = EvdevexVpnService.instance ?: run {
            // Callers that arrive while a start is already underway skip startService and only
            // queue their continuation.
            if (!EvdevexVpnService.starting) {
                EvdevexVpnService.starting = true
                activity.startService(Intent(activity, EvdevexVpnService::class.java))
            }
            // resumed by the service once it has been created
            suspendCancellableCoroutine<EvdevexVpnService> { continuation ->
                EvdevexVpnService.pendingStarts.add(continuation)
            }
        }
        block(scope, vpnService)
    }
}
