/*
 * Process-wide lookup from a handler's type integer to its FormatHandler; get returns null for
 * unregistered types.
 */
package imageformat

import android.util.SparseArray

import com.fluttercandies.flutter_image_compress.handle.FormatHandler

/**
 * FormatHandlerRegistry：维护查找映射（类型整数 -> 处理器）。
 */
object FormatHandlerRegistry {
    private val formatHandlers = SparseArray<FormatHandler>()

    /**
     * 根据格式索引获取 FormatHandler（未找到返回 null）。
     */
    fun get(formatIndex: Int): FormatHandler? = formatHandlers[formatIndex]

    /**
     * 注册 FormatHandler，以其支持的类型为索引。
     */
    fun register(handler: FormatHandler) {
        // append is cheapest when types arrive in increasing order; registering the same type
        // again replaces the earlier handler.
        formatHandlers.append(handler.type, handler)
    }
}
