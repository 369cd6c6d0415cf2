/*
 * Subclass of lb0 whose completion calls u().μβααΣπ, with null on success and the cause on
 * failure.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ac0<E>(parentContext: CoroutineContext, channel: kb0<E>) : lb0<E>(parentContext, channel, true, true), bc0<E> {
    override val isActive: Boolean
        get() = super.isActive

    /**
     * h70 reports the cause only when that call returns false and the cause was not already
     * handled.
     */
    override fun r(cause: Throwable, handled: Boolean) {
        if (!u().μβααΣπ(cause) && !handled) h70.handleCoroutineException(context, cause)
    }

    override fun s(value: Unit) {
        u().μβααΣπ(null)
    }
}
