/*
 * An access-ordered LinkedHashMap capped at maxSize. After an insert pushes the size past maxSize,
 * the least recently accessed entry is dropped and reported, as a soft assertion failure or as a
 * privacy log line, and its value is handed to onRemove through DeviceInfo.execute.
 */
package app.cache.lru

import app.logging.SoftAssertions
import device.DeviceInfo
import logging.PrivacyLogger
import java.util.LinkedHashMap

class BoundedLruCache<K, V>(
    private val maxSize: Int,
    private val isNeedAssertWhenRemoveEldestEntry: Boolean,
    private val onRemove: (V) -> Unit
) : LinkedHashMap<K, V>(maxSize + 1, 1f, true) {

    override fun removeEldestEntry(eldest: Map.Entry<K, V>?): Boolean {
        // Checked after the put, so with maxSize 3 the fourth distinct insert sees size 4 and
        // evicts one entry; a null eldest value skips onRemove.
        val shouldRemove = size > maxSize
        if (shouldRemove) {
            val message =
                "removeEldestEntry: size = $size, maxSize = $maxSize, key:${eldest?.key},  value = ${eldest?.value}"
            if (isNeedAssertWhenRemoveEldestEntry) {
                SoftAssertions.fail(message)
            } else {
                PrivacyLogger.instance.log(message)
            }
            eldest?.value?.let {
                DeviceInfo.execute { onRemove(it) }
            }
        }
        return shouldRemove
    }

}
