/*
 * Checks that ExifReader reads the same orientation in degrees from a JPEG given as a file and as
 * bytes. It also checks that the reader gives 0 for bytes that are not a JPEG and for a file that
 * does not exist.
 */
package exif

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExifReaderTest {
    /** A JPEG holding only an APP1 EXIF segment whose orientation is 6 (rotate 90). */
    private val jpeg = intArrayOf(
        0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E'.code, 'x'.code, 'i'.code, 'f'.code, 0, 0,
        'M'.code, 'M'.code, 0x00, 0x2A, 0, 0, 0, 8, 0, 1,
        0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9
    ).map { it.toByte() }.toByteArray()

    @Test
    fun readsOrientationAndFallsBackToZero() {
        // deleteOnExit removes the temporary file when the JVM ends.
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(jpeg); deleteOnExit() }
        assertEquals(90, ExifReader.readOrientation(file))
        assertEquals(90, ExifReader.readOrientation(jpeg))
        assertEquals(0, ExifReader.readOrientation(byteArrayOf(1, 2, 3)))
        assertEquals(0, ExifReader.readOrientation(File(file.parent, "missing.jpg")))
    }
}
