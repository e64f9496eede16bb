/*
 * Asks the user for VPN permission and reports the result as a boolean on the channel. When
 * permission is granted and the service is idle, it also passes the call's configuration to the
 * service.
 */
package app.vpn.control

import android.net.VpnService

import channel.ChannelResult

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import kotlinx.coroutines.suspendCancellableCoroutine

import message.ChannelCall

object VpnPermissionRequest {
    suspend fun request(plugin: VpnPlugin, result: ChannelResult, call: ChannelCall, service: EvdevexVpnService) {
        val activity = plugin.activity
        // With no attached activity, the request counts as denied without prompting.
        val granted = if (activity == null) false else {
            val intent = VpnService.prepare(activity)
            // prepare returns null when permission is already held, so no dialog is shown.
            if (intent == null) true else {
                activity.startActivityForResult(intent, 241)
                // resumed when the permission activity returns
                suspendCancellableCoroutine<Boolean> { continuation ->
                    plugin.permissionContinuation = continuation
                }
            }
        }
        if (!granted) {
            result.send(false)
        } else {
            val config = VpnConfig(call.arguments as Map<*, *>?)
            val evdevexConfig = config.toString()

            // A running service keeps its current configuration, and the new one is applied only
            // when idle.
            if (!service.running) {
                service.notifyConfigChanged(evdevexConfig, null, false)
            }

            result.send(true)
        }
    }
}
