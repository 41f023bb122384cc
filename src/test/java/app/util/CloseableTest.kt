package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

// under Robolectric: outside it, android.os.Build read from the class path breaks the later sandboxes
@RunWith(RobolectricTestRunner::class)
class CloseableTest {
    class Resource(private val failure: Exception?) : AutoCloseable {
        var closed = false
        override fun close() {
            closed = true
            failure?.let { throw it }
        }
    }

    @Test
    fun useClosesAndKeepsTheBlockFailureFirst() {
        val ok = Resource(null)
        assertEquals(3, ok.use { 3 })
        assertTrue(ok.closed)

        val closeFailure = IllegalStateException("close")
        val failing = Resource(closeFailure)
        val thrown = assertThrows(IOException::class.java) { failing.use { throw IOException("block") } }
        assertTrue(failing.closed)
        assertSame(closeFailure, thrown.suppressed.single())
        // with no block failure, the close failure itself is thrown
        assertSame(closeFailure, assertThrows(IllegalStateException::class.java) { Resource(closeFailure).use { 1 } })
    }
}
