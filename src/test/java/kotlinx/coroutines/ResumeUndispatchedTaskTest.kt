package kotlinx.coroutines

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

// under Robolectric: outside it, android.os.Build read from the class path breaks the later sandboxes
@RunWith(RobolectricTestRunner::class)
class ResumeUndispatchedTaskTest {
    @Test
    fun resumesTheWaitingCoroutineWhenRun() {
        // the task is file-private, as a dispatcher's delay posts it
        val task = Class.forName("kotlinx.coroutines.ResumeUndispatchedTask")
            .getDeclaredConstructor(CoroutineDispatcher::class.java, CancellableContinuation::class.java)
            .apply { isAccessible = true }
        val executor = Executors.newSingleThreadExecutor()
        val dispatcher = executor.asCoroutineDispatcher()
        val result = runBlocking(dispatcher) {
            withTimeout(5000) {
                suspendCancellableCoroutine<Unit> { executor.execute(task.newInstance(dispatcher, it) as Runnable) }
            }
            "resumed"
        }
        executor.shutdown()
        assertEquals("resumed", result)
    }
}
