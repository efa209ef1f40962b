/*
 * Copies storage usage figures field for field between the storage entity and the storage-info
 * model; null maps to null both ways.
 */
package app.data.mapper

import app.convert.Converter
import mobi.garlavel.data.entity.StorageInfoEntity
import storage.info.StorageInfo

class StorageInfoMapper : Converter<StorageInfoEntity, StorageInfo> {

    /**
     * The order is used space, size, free space, usage percentage, then the two flags. It must
     * match each constructor's parameter order.
     */
    override fun convert(from: StorageInfoEntity?): StorageInfo? {
        return if (from == null) {
            null
        } else StorageInfo(
            from.garlaVelSpaceUsed,
            from.storageSize,
            from.storageFreeSpace,
            from.storageUsagePercentage,
            from.isThereIsNoSpaceLeft,
            from.isGarlaVelTooFat
        )
    }

    override fun reverse(from: StorageInfo?): StorageInfoEntity? {
        return if (from == null) {
            null
        } else StorageInfoEntity(
            from.garlaVelSpaceUsed,
            from.storageSize,
            from.storageFreeSpace,
            from.storageUsagePercentage,
            from.isThereIsNoSpaceLeft,
            from.isGarlaVelTooFat
        )
    }
}
