/*
 * Runnable that, when run, resumes the held continuation with Unit through the held dispatcher
 * without dispatching it again.
 */
package kotlinx.coroutines

private class ResumeUndispatchedTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
