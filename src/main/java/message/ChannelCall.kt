package message

/** A call from the host: the method's name and its arguments. */
class ChannelCall(val method: String, val arguments: Any?)
