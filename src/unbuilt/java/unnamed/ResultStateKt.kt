/*
 * Converts a Result to a plain state value and back: failures become v60 holding the exception,
 * and successes stay bare or, when a cancellation handler is given, are wrapped in w60.
 */
package unnamed

import kotlin.coroutines.Continuation

fun <T> Result<T>.toState(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? {
    val e = exceptionOrNull()
    return if (e == null) onCancellation?.let { w60(getOrNull(), it) } ?: getOrNull() else v60(e)
}

fun <T> Result<T>.toState(caller: h60<*>): Any? {
    val e = exceptionOrNull()
    return if (e == null) getOrNull() else v60(e)
}

@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> {
    return if (state is v60) Result.failure(state.μαΩα_2) else Result.success(state as T)
}
