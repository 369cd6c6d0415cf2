/*
 * Top-level coroutine builder functions that hand every argument unchanged to b60 or c60 and
 * return their results, so callers reach that behaviour through plain function names.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Declares InterruptedException so Java callers can catch what the blocking call may raise while
 * its thread waits.
 */
@Throws(InterruptedException::class)
fun <T> runBlocking(context: CoroutineContext, block: suspend k70.() -> T): T {
    return b60.runBlocking(context, block)
}

/**
 * The mask and marker go unchanged to the callee's variant of the same name; no defaults are
 * resolved here.
 */
@Throws(InterruptedException::class)
fun `runBlocking$default`(context: CoroutineContext, block: Function2<*, *, *>, mask: Int, marker: Any?): Any? {
    return b60.`runBlocking$default`(context, block, mask, marker)
}

fun k70.launch(context: CoroutineContext, start: m70, block: suspend k70.() -> Unit): c90 {
    return c60.launch(this, context, start, block)
}

fun `launch$default`(scope: k70, context: CoroutineContext, start: m70, block: Function2<*, *, *>, mask: Int, marker: Any?): c90 {
    return c60.`launch$default`(scope, context, start, block, mask, marker)
}

fun <T> k70.async(context: CoroutineContext, start: m70, block: suspend k70.() -> T): s70<T> {
    return c60.async(this, context, start, block)
}

fun `async$default`(scope: k70, context: CoroutineContext, start: m70, block: Function2<*, *, *>, mask: Int, marker: Any?): s70<*> {
    return c60.`async$default`(scope, context, start, block, mask, marker)
}

suspend fun <T> e70.invoke(block: suspend k70.() -> T): T {
    return c60.invoke(this, block)
}

suspend fun <T> withContext(context: CoroutineContext, block: suspend k70.() -> T): T {
    return c60.withContext(context, block)
}
