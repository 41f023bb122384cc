/*
 * Immutable pairing of a result value with a cancellation callback that receives the cause.
 */
package kotlinx.coroutines

internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (Throwable) -> Unit
)
