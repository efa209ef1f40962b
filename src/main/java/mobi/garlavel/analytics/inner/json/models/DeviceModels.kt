package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName
import storage.info.StorageInfo

/** Battery samples: charge spent, battery and system (or values-map) temperatures. */
data class Battery(
    @SerializedName("spent") val spent: List<Int>?,
    @SerializedName("temperature") val temperature: List<Int>?,
    @SerializedName("values") val values: List<Int>?
)

/** The dropped-frame counts of a sampling period. */
data class Frame(@SerializedName("dropped") val dropped: List<Int>?)

/** Memory in MB: the device total and the samples of available and used-by-process memory. */
data class Memory(
    @SerializedName("total_mb") val totalMb: Int,
    @SerializedName("available_mb") val availableMb: List<Int>,
    @SerializedName("used_process_mb") val usedProcessMb: List<Int>
)

/** The device's storage as the storage events send it. */
data class Storage(
    @SerializedName("garlavel_space_used") val garlaVelSpaceUsed: Long,
    @SerializedName("size") val size: Long,
    @SerializedName("free_space") val freeSpace: Long,
    @SerializedName("usage_percentage") val usagePercentage: Double,
    @SerializedName("no_space_left") val noSpaceLeft: Boolean,
    @SerializedName("garlavel_too_fat") val garlaVelTooFat: Boolean
) {
    companion object {
        @JvmStatic
        fun mapStorageInfo(info: StorageInfo) = Storage(
            info.garlaVelSpaceUsed, info.storageSize, info.storageFreeSpace, info.storageUsagePercentage,
            info.isThereIsNoSpaceLeft, info.isGarlaVelTooFat
        )
    }
}

/** The advertising and app-set ids sent with a new push token. */
data class InstallationData(
    @SerializedName("google_aid") val googleAid: String?,
    @SerializedName("app_set_id") val appSetId: String?
)

/** The registration form field an event is about. */
data class RegistrationField(@SerializedName("name") val name: String?)

/** The registration error shown. */
data class RegistrationError(@SerializedName("text") val text: String?)

/** The screen an event happened on. */
data class Screen(@SerializedName("name") val name: String?)
