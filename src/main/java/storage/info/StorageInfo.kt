/*
 * Snapshot of app and data-partition storage figures. The no-argument constructor gives an
 * all-zero instance, which isValid rejects.
 */
package storage.info

data class StorageInfo(
    val garlaVelSpaceUsed: Long,
    val storageSize: Long,
    val storageFreeSpace: Long,
    val storageUsagePercentage: Double,
    val isThereIsNoSpaceLeft: Boolean,
    val isGarlaVelTooFat: Boolean
) {

    constructor() : this(0L, 0L, 0L, 0.0, false, false)

    fun isValid(): Boolean {
        return garlaVelSpaceUsed != 0L && storageSize != 0L && storageUsagePercentage != 0.0
    }
}
