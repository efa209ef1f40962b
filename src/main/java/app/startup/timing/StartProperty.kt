/*
 * Gson record of startup timings in milliseconds, with one field per startup phase and JSON keys
 * taken from SerializedName. Only the total start time and the network type are required. Each
 * phase duration is nullable, so a phase without a measurement can stay null.
 */
package app.startup.timing

import com.google.gson.annotations.SerializedName

public data class StartProperty(
    @SerializedName("time_ms") val startTime: Long,
    @SerializedName("get_modules_time_ms") val modulesTime: Long?,
    @SerializedName("get_installation_time_ms") val installationTime: Long?,
    @SerializedName("get_backend_data_time_ms") val backendTime: Long?,
    @SerializedName("splash_time_ms") val splashTime: Long?,
    @SerializedName("gdpr_time_ms") val gdprTime: Long?,
    @SerializedName("get_backend_gvl_time_ms") val gvlTime: Long?,
    @SerializedName("geo_ip_time_ms") val getIpTime: Long?,
    @SerializedName("post_backend_reads_time_ms") val readsTimeMs: Long?,
    @SerializedName("network_type") val networkType: String,
    @SerializedName("get_backend_privacy_time_ms") val backendPrivacyTime: Long?,
    @SerializedName("get_backend_geoip_time_ms") val backendGeoIpTime: Long?,
    @SerializedName("get_backend_settings_time_ms") val backendSettingTime: Long?,
)
