package W0

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object y_2 {
    /** The default scheduler: resumes the continuation on the Default dispatcher. */
    val a = A_2 { continuation -> CoroutineScope(Dispatchers.Default).launch { continuation.resume(Unit) } }
}
