/*
 * VPN service that holds tunnel state, applies configuration changes and tears the tunnel down.
 * The companion lets callers find the current instance or wait for it, since onCreate publishes
 * the instance and resumes queued start continuations. Stopping halts tun2socks, cancels the
 * tunnel job, and closes the tun descriptor and all connections before clearing running. onDestroy
 * launches this in the background and posts an off event to the main thread.
 */
package com.evdevex.nspa.endpoint.plugin

import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log

import app.vpn.control.ConfigApplyTask
import app.vpn.control.EventSender

import callbacks.ServiceCallback

import com.londonx.tun2socks.Tun2Socks

import java.util.ArrayList
import java.util.HashSet

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import evdevex.Evdevex

class EvdevexVpnService : VpnService() {
    companion object {
        var instance: EvdevexVpnService? = null
        var starting = false
        /**
         * Callers waiting for the service to be created; onCreate resumes the active ones and then
         * clears the list.
         */
        val pendingStarts = ArrayList<CancellableContinuation<EvdevexVpnService>>()
    }

    var startTime: Long = 0
    var bytesIn: Long = 0
    var bytesOut: Long = 0
    var lastActivity: Long = 0
    val activeConnections = HashSet<Any?>()

    var tunInterface: ParcelFileDescriptor? = null // tun device

    var tunnelHandle: Job? = null

    var running = false
    val scope = ServiceCallback(12, this)

    /**
     * A log level is applied only while running. Otherwise the config is applied in the background
     * unless trusted is true. For example, (cfg, "debug", null) on an idle service launches
     * ConfigApplyTask.
     */
    fun notifyConfigChanged(evdevexConfig: String, logLevel: String?, trusted: Boolean?) {
        try {
            if (logLevel != null && running) {
                Evdevex.setLogLevel(logLevel)
            } else if (trusted != true) {
                CoroutineScope(Dispatchers.Default).launch(block = ConfigApplyTask(evdevexConfig))
            }
        } catch (e: Exception) {
            Log.e("EvdevexVpnService", "notifyConfigChanged: ", e)
        }
    }

    suspend fun stopVpn() {
        try {
            Tun2Socks.stopTun2Socks()
            tunnelHandle?.cancel()
            tunInterface?.close()

            Evdevex.closeAllConnections(true)
            // hands the continuation to the context's scheduler, or to the default one
            suspendCancellableCoroutine<Unit> { continuation ->
                val scheduler = continuation.context[ContinuationInterceptor] as? ResumeScheduler ?: ResumeSchedulers.default
                scheduler.schedule(continuation)
            }
        } catch (e: IllegalStateException) {
        }
        // Reached even when a step above threw IllegalStateException, because that exception is
        // caught.
        running = false
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        for (waiter in pendingStarts) {
            if (waiter.isActive) waiter.resume(this)
        }
        pendingStarts.clear()

        // The flag makes sure the native library is loaded at most once per process.
        if (Tun2Socks.initialized) {
            Log.w("tun2socks", "initialization before done")
        } else {
            System.loadLibrary("native-lib")
            Tun2Socks.initialized = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopVpn suspends, so it runs in a new Default-dispatcher coroutine instead of inside
        // onDestroy.
        CoroutineScope(Dispatchers.Default).launch { stopVpn() }
        val args = mapOf("isOn" to false)
        Handler(Looper.getMainLooper()).post(EventSender(1, args))
    }
}
