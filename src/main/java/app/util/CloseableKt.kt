@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import kotlin.internal.InlineOnly

/**
 * Closes this [AutoCloseable], suppressing possible exception or error thrown by [AutoCloseable.close] function when
 * it's being closed to handle the exception that has already been caught.
 *
 * @param cause the exception already caught while using this [AutoCloseable], or null if there was none
 */
@PublishedApi
@SinceKotlin("1.2")
internal fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    // Null receiver: nothing to close.
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // The original exception stays the one thrown; a close failure is only attached to it
            // as suppressed.
            cause.addSuppressed(closeException)
        }
}

/**
 * Executes the given function [block] with this resource and then closes it down correctly whether an exception
 * is thrown or not.
 *
 * @param block a function to process this [AutoCloseable] resource.
 * @return the result of [block] function invoked on this resource.
 */
@InlineOnly
@SinceKotlin("1.2")
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Kept so finally can attach a close failure to it rather than replace it.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
