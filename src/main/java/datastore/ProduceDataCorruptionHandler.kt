/*
 * Adapts a caller function into a DataStore corruption handler: when the store is corrupted, the
 * function's result becomes the replacement data.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * 根据损坏异常提供新数据的处理器：
 * 允许调用方返回默认值或重建好的数据。
 */
class ProduceDataCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
