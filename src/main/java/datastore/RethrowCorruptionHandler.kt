/*
 * Corruption handler with no fallback: every CorruptionException goes straight back to the
 * DataStore caller unchanged.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * 默认向上抛出的损坏处理器。
 */
class RethrowCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
