/*
 * Subclass of lb0 that reports exceptions through h70 and passes cancellation to u() as a
 * CancellationException.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ab0<E>(parentContext: CoroutineContext, channel: kb0<E>, active: Boolean) : lb0<E>(
    parentContext, channel, false, active), cb0<E> {

    init {
        λΩΣβΩΩλ(parentContext[c90.Key])
    }

    override fun βδλμ(exception: Throwable): Boolean {
        h70.handleCoroutineException(context, exception)
        return true
    }

    /**
     * A cause that is not a CancellationException is wrapped with a " was cancelled" message and
     * kept as the cause; null stays null.
     */
    override fun γπλδγδΩμδ(cause: Throwable?) {
        u().πθπθΣπμλβ(cause?.let { it as? CancellationException ?: n80.CancellationException(p70.getClassSimpleName(this) + " was cancelled", it) })
    }
}
