/*
 * Stops the service's VPN, then answers the channel call with null once stopping finishes.
 */
package app.vpn.control

import channel.ChannelResult

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

object VpnStopper {
    suspend fun stop(service: EvdevexVpnService, callback: ChannelResult) {
        service.stopVpn()
        callback.send(null)
    }
}
