package app.vpn.control

/** Sends args to the host's event sink, when the host has set one. */
class EventSender(id: Int, private val args: Map<String, Any?>) : Runnable {
    override fun run() {
        // With no sink set, the args are dropped without notice.
        VpnPlugin.events?.send(args)
    }
}
