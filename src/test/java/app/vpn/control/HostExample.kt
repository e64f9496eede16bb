/*
 * Drives the plugin once through prepare, consent, config and stop under Robolectric, printing
 * every reply and event. Each step uses until to idle the main looper until the next state
 * appears: a started service intent, a waiting permission request, a running tunnel, then a count
 * of replies.
 */
package app.vpn.control

import android.app.Activity

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import evdevex.Evdevex

import message.ChannelCall

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Does the host app's part: runs each call of the plug-in once and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = VpnPlugin().also { it.activity = activity }
        VpnPlugin.events = Replies("event")
        val replies = Replies("reply")

        plugin.onMethodCall(ChannelCall("prepare", mapOf("server" to "localhost")), replies)
        until { shadowOf(activity).peekNextStartedService() != null }
        // Robolectric only records started services, so the service is built by hand from the
        // recorded intent.
        val controller = Robolectric.buildService(EvdevexVpnService::class.java, shadowOf(activity).nextStartedService).create()
        until { plugin.permissionContinuation != null }
        // 241 is the request code that onActivityResult accepts, and RESULT_OK grants consent.
        plugin.onActivityResult(241, Activity.RESULT_OK)
        until { controller.get().running }

        plugin.onMethodCall(ChannelCall("config", mapOf("config" to mapOf("server" to "localhost"), "logLevel" to "debug")), replies)
        // Two replies: one for prepare and one for config.
        until { replies.values.size == 2 }
        plugin.onMethodCall(ChannelCall("stop", null), replies)
        until { replies.values.size == 3 }
        controller.destroy()
        println("core config: ${Evdevex.config}, log level: ${Evdevex.level}")
    }
}
