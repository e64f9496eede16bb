/*
 * Receives the host's channel calls and runs each one in a coroutine on the main thread, passing
 * "prepare", "config" and "stop" to helpers together with the service they get. "prepare" needs an
 * activity. onActivityResult resumes whatever continuation is stored in permissionContinuation
 * with the consent result. Every branch answers through the call's result, and state events go to
 * the shared events sink.
 */
package app.vpn.control

import android.app.Activity

import channel.ChannelResult

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import message.ChannelCall

import org.json.JSONObject

/** The plug-in that the host creates: it runs each call of the host's channel on the main thread. */
class VpnPlugin {
    companion object {
        /** The host's sink for state events. */
        var events: ChannelResult? = null
    }

    var activity: Activity? = null
    var permissionContinuation: CancellableContinuation<Boolean>? = null
    private val scope = MainScope()

    /** Resumes the waiting permission request with the consent result. */
    fun onActivityResult(requestCode: Int, resultCode: Int): Boolean {
        // Only request code 241 is handled; any other code returns false.
        if (requestCode != 241) return false
        // Only RESULT_OK resumes with true, and a cancel resumes with false. With nothing waiting,
        // nothing is resumed, but the code still counts as handled.
        permissionContinuation?.resume(resultCode == Activity.RESULT_OK)
        // Clearing it keeps a second result from resuming the same continuation, which would
        // throw.
        permissionContinuation = null
        return true
    }

    fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        scope.launch {
            // A method name that matches no branch sends no reply at all.
            when (call.method) {
                "prepare" -> {
                    // With no activity, replies false at once and starts nothing.
                    val activity = activity ?: return@launch result.send(false)
                    ServiceStarter.start(this, activity) { _, service ->
                        VpnPermissionRequest.request(this@VpnPlugin, result, call, service)
                    }
                }
                "config" -> ServiceConsumer.consume(this) { _, service ->
                    if (service != null) {
                        // The arguments must be a map. If its "config" entry is absent, VpnConfig
                        // renders it as {}.
                        val arguments = call.arguments as Map<*, *>
                        // The whole arguments map becomes the JSON, so "logLevel" and "trusted"
                        // are read from its top level.
                        ConfigDispatcher(service, VpnConfig(arguments["config"] as Map<*, *>?), JSONObject(arguments)).dispatch()
                    }
                    // Replies true only when a service was handed over.
                    result.send(service != null)
                }
                "stop" -> ServiceConsumer.consume(this) { _, service ->
                    if (service == null) result.send(null) else VpnStopper.stop(service, result)
                }
            }
        }
    }
}
