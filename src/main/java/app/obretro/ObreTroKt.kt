package app.obretro

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray

/**
 * Splits database fetch operations into chunks of 999 entries.
 *
 * @param map [ArrayMap] to fetch relations into
 * @param isRelationCollection if false, each chunk is passed with null values and
 *    the values it holds afterwards are copied back into [map].
 * @param fetchBlock called with each chunk
 */
inline fun <K, V> fetchInChunks(
    map: ArrayMap<K, V?>,
    isRelationCollection: Boolean,
    fetchBlock: (ArrayMap<K, V?>) -> Unit
) {
    var i = 0
    var count = 0
    var keysChunk = ArrayMap<K, V?>(999)
    val size = map.size
    while (i < size) {
        // Keys go in with null values so fetchBlock can fill them, unless existing values are
        // passed through.
        keysChunk[map.keyAt(i)] = if (isRelationCollection) map.valueAt(i) else null
        i++
        count++
        if (count == 999) {
            fetchBlock(keysChunk)

            // Copy the fetched values back into map
            if (!isRelationCollection) {
                // Overwrites these keys in map with whatever values fetchBlock left.
                map.putAll(keysChunk as Map<K, V?>)
            }

            // Start new set
            keysChunk.clear()
            // The same chunk instance is cleared and reused, so fetchBlock must not keep a
            // reference to it.
            count = 0
        }
    }

    // Flushes the final partial chunk; for example, 2000 entries give chunks of 999, 999 and 2. An
    // empty map never calls fetchBlock.
    if (count > 0) {
        fetchBlock(keysChunk)

        if (!isRelationCollection) {
            map.putAll(keysChunk as Map<K, V?>)
        }
    }
}

/**
 * Splits database fetch operations into chunks of 999 entries.
 *
 * @param map [LongSparseArray] to fetch relations into
 * @param isRelationCollection if false, each chunk is passed with null values and
 *    the values it holds afterwards are copied back into [map].
 * @param fetchBlock called with each chunk
 */
inline fun <V> fetchInChunksSparse(
        map: LongSparseArray<V?>,
        isRelationCollection: Boolean,
        fetchBlock: (LongSparseArray<V?>) -> Unit
) {
    var i = 0
    var count = 0
    var keysChunk = LongSparseArray<V?>(999)
    val size = map.size()
    while (i < size) {
        // Same chunking as fetchInChunks, keyed by long.
        keysChunk.put(map.keyAt(i), if (isRelationCollection) map.valueAt(i) else null)
        i++
        count++
        if (count == 999) {
            fetchBlock(keysChunk)

            // Copy the fetched values back into map
            if (!isRelationCollection) {
                map.putAll(keysChunk)
            }

            // Start new set
            keysChunk.clear()
            count = 0
        }
    }

    if (count > 0) {
        fetchBlock(keysChunk)

        if (!isRelationCollection) {
            map.putAll(keysChunk)
        }
    }
}
