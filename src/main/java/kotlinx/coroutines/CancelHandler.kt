/*
 * Abstract cancellation callback that doubles as a lock-free linked-list node.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal abstract class CancelHandler : LockFreeLinkedListNode(), (Throwable?) -> Unit {
    public abstract fun handle(cause: Throwable?)
}
