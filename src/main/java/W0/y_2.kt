package W0

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object y_2 {
    /**
     * The default scheduler: resumes the continuation later on the Default dispatcher.
     */
    val a = object : A_2 {
        override fun e(continuation: Continuation<Unit>) {
            CoroutineScope(Dispatchers.Default).launch { continuation.resume(Unit) }
        }
    }
}
