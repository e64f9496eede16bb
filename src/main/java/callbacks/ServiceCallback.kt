/*
 * Declares a callback type built from an id and a VPN service, and it stores neither.
 */
package callbacks

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

class ServiceCallback(id: Int, service: EvdevexVpnService)
