package channel

/** The host's reply to one call; the host implements it. */
interface ChannelResult {
    /**
     * value may be null; stop answers null once the tunnel is down.
     */
    fun send(value: Any?)
}
