/*
 * Reads EXIF rotation in degrees from a file or from bytes; both entry points catch every
 * exception and return 0, the same as an unrotated image.
 */
package exif

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayInputStream
import java.io.File

/**
 * EXIF 工具：
 * 1) 直接从文件路径读取方向
 * 2) 从字节数组读取方向
 */
object ExifReader {
    /**
     * Wraps the bytes in a stream so ExifInterface can parse them without a file on disk.
     */
    private fun parseOrientation(data: ByteArray) =
        ExifInterface(ByteArrayInputStream(data)).rotationDegrees

    /**
     * 读取文件 EXIF 旋转角度（失败时返回 0）。
     */
    fun readOrientation(file: File): Int = try {
        ExifInterface(file.absolutePath).rotationDegrees
    } catch (_: Exception) {
        0
    }

    /**
     * 尽力从字节中读取旋转角度（失败时返回 0）。
     */
    fun readOrientation(bytes: ByteArray): Int = try {
        parseOrientation(bytes)
    } catch (_: Exception) {
        0
    }
}
