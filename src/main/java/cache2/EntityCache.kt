/*
 * Generic string-keyed cache that leaves storage to the supplied insert and fetch functions and
 * converts between entity and domain values with a keyed mapper.
 */
package cache2

import android.text.TextUtils
import app.convert.KeyedMapper
import device.DeviceInfo
import app.logging.Logger

open class EntityCache<ENTITY, DOMAIN>(
    private val mapper: KeyedMapper<ENTITY?, DOMAIN?, String>,
    private val insertAction: (ENTITY) -> Unit,
    private val fetchAction: (String) -> ENTITY?,
) {
    private fun insertEntity(data: DOMAIN?, key: String) {
        // A null entity from the mapper skips insertAction entirely.
        val entity = mapper.toEntity(data, key) ?: return
        insertAction(entity)
    }

    fun fetch(key: String): DOMAIN? {
        // The result of the empty-key check is ignored, so an empty key still reaches fetchAction;
        // save behaves the same way.
        Logger.assertFalse("key parameter here must be non empty", TextUtils.isEmpty(key))
        val entity = fetchAction(key)
        return mapper.toDomain(entity)
    }

    fun save(data: DOMAIN?, key: String) {
        Logger.assertFalse("key parameter here must be non empty", TextUtils.isEmpty(key))
        DeviceInfo.execute {
            insertEntity(data, key)
        }
    }
}
