/*
 * Wraps a fixed stack trace element and an optional caller frame as a CoroutineStackFrame,
 * returning both unchanged on every query.
 */
package unnamed

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class StackFrameWrapper(
    @JvmField val caller: CoroutineStackFrame?,
    @JvmField val element: StackTraceElement
) : CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() = caller

    override fun getStackTraceElement(): StackTraceElement = element
}
