/*
 * Checks two DataStore corruption handlers: ProduceDataCorruptionHandler turns the exception into
 * a replacement value from its lambda, and RethrowCorruptionHandler throws back the very exception
 * it was given.
 */
package datastore

import androidx.datastore.core.CorruptionException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// under Robolectric: outside it, android.os.Build read from the class path breaks the later sandboxes
@RunWith(RobolectricTestRunner::class)
class CorruptionHandlersTest {
    @Test
    fun produceReplacesCorruptDataAndRethrowFails() = runBlocking {
        val corrupt = CorruptionException("bad bytes")
        assertEquals("default after bad bytes",
            ProduceDataCorruptionHandler { e: CorruptionException -> "default after " + e.message }.handleCorruption(corrupt))
        try {
            RethrowCorruptionHandler<String>().handleCorruption(corrupt)
            // This line runs only if no exception was thrown, and it fails the test.
            fail()
        } catch (e: CorruptionException) {
            assertSame(corrupt, e)
        }
    }
}
