package W0

import kotlin.coroutines.Continuation

/** Schedules the resumption of a continuation. */
fun interface A_2 {
    fun e(continuation: Continuation<Unit>)
}
