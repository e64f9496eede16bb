package com.evdevex.nspa.endpoint.plugin

import kotlin.coroutines.Continuation

/** Schedules the resumption of a continuation. */
fun interface ResumeScheduler {
    /**
     * Implementations decide on which thread the continuation resumes.
     */
    fun schedule(continuation: Continuation<Unit>)
}
