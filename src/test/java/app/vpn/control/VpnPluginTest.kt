/*
 * Tests VpnPlugin's three calls under Robolectric against the stub core, checking the replies and
 * the config and level the core keeps. The tests share one activity, plugin and reply log per
 * instance, and reset clears the service's static state, the events sink and the core's config
 * after each test. call sends and then waits for one more reply, while send fires without waiting,
 * for steps that first wait on something else.
 */
package app.vpn.control

import android.app.Activity

import com.evdevex.nspa.endpoint.plugin.EvdevexVpnService

import evdevex.Evdevex

import message.ChannelCall

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnPluginTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val plugin = VpnPlugin().also { it.activity = activity }
    private val replies = Replies("reply")
    private val config = mapOf("server" to "localhost")

    @After
    fun reset() {
        // The service's static state outlives a test, so all of it is cleared.
        EvdevexVpnService.instance = null
        EvdevexVpnService.starting = false
        EvdevexVpnService.pendingStarts.clear()
        VpnPlugin.events = null
        Evdevex.closeAllConnections(true)
    }

    private fun send(method: String, arguments: Any?) = plugin.onMethodCall(ChannelCall(method, arguments), replies)

    /**
     * By default the arguments hold the shared config under "config".
     */
    private fun call(method: String, arguments: Any? = mapOf("config" to config)): Any? {
        val count = replies.values.size
        send(method, arguments)
        // Counting from before the send keeps a reply that was already logged from passing as this
        // one.
        until { replies.values.size > count }
        return replies.values.last()
    }

    private fun create() = Robolectric.buildService(EvdevexVpnService::class.java, shadowOf(activity).nextStartedService).create()

    @Test
    fun prepareAppliesTheConfigOnlyWithConsent() {
        send("prepare", config)
        until { shadowOf(activity).peekNextStartedService() != null }
        val service = create().get()
        until { plugin.permissionContinuation != null }
        // A cancel makes prepare reply false and apply nothing, so the core keeps no config.
        plugin.onActivityResult(241, Activity.RESULT_CANCELED)
        until { replies.values.isNotEmpty() }
        assertNull(Evdevex.config)

        send("prepare", config)
        until { plugin.permissionContinuation != null }
        plugin.onActivityResult(241, Activity.RESULT_OK)
        until { service.running }
        // The first prepare replied false after the cancel, and the second replied true.
        assertEquals(listOf(false, true), replies.values)
        assertEquals("{\"server\":\"localhost\"}", Evdevex.config)

        plugin.activity = null
        // Without an activity, prepare replies false at once.
        assertEquals(false, call("prepare", config))
    }

    @Test
    fun configChangesOnlyTheLevelOfARunningTunnelAndNothingWhenTrusted() {
        // No service exists yet, so config replies false.
        assertEquals(false, call("config"))
        val service = create().get()
        // With trusted set to true the reply is still true, yet no config reaches the core.
        assertEquals(true, call("config", mapOf("config" to config, "trusted" to true)))
        assertNull(Evdevex.config)

        call("config")
        until { service.running }
        // Drops the config so the next check shows that a call holding only logLevel does not
        // apply one again.
        Evdevex.closeAllConnections(true)
        call("config", mapOf("logLevel" to "debug"))
        assertEquals("debug", Evdevex.level)
        assertNull(Evdevex.config)
    }

    @Test
    fun stopAnswersOnlyOnceTheTunnelIsDown() {
        assertNull(call("stop", null))
        val service = create().get()
        call("config")
        until { service.running }
        assertNull(call("stop", null))
        assertFalse(service.running)
        assertNull(Evdevex.config)
    }

    @Test
    fun serviceStartsOnceForTwoPreparesAndReportsWhenItGoesOff() {
        // A null prepare result means consent was already given, so no consent activity should
        // start.
        ShadowVpnService.setPrepareResult(null)
        val events = Replies("event")
        VpnPlugin.events = events
        send("prepare", config)
        send("prepare", config)
        until { shadowOf(activity).peekNextStartedService() != null }
        val controller = create()
        // Two prepares recorded only one service intent.
        assertNull(shadowOf(activity).nextStartedService)
        until { replies.values.size == 2 }
        assertEquals(listOf(true, true), replies.values)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        controller.get().running = true
        controller.destroy()
        until { !controller.get().running }
        // Destroying a running service sends exactly one event, with isOn false.
        assertEquals(listOf(mapOf("isOn" to false)), events.values)
    }
}
