package app.vpn.control

import android.os.Looper

import channel.ChannelResult

import org.robolectric.Shadows.shadowOf

/** The host's side of the channel: keeps and prints what it is sent. */
class Replies(private val name: String) : ChannelResult {
    val values = ArrayList<Any?>()

    override fun send(value: Any?) {
        println("$name: $value")
        values.add(value)
    }
}

/** Runs the main looper until condition holds, for at most five seconds. */
fun until(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition()) {
        // Checked before each idle, so a condition that never holds fails after 5000 ms.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Idling runs posted main-thread work, which MainScope coroutines need under Robolectric.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
