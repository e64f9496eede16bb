package com.evdevex.nspa.endpoint.plugin

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ResumeSchedulers {
    /** The default scheduler: resumes the continuation on the Default dispatcher. */
    val default = ResumeScheduler { continuation -> CoroutineScope(Dispatchers.Default).launch { continuation.resume(Unit) } }
}
