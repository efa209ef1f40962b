package app.startup.timing

import com.google.gson.annotations.SerializedName as c_2

/**
 * All durations are in milliseconds, as the *_ms keys show. Only startTime and networkType are
 * non-null.
 */
public data class StartProperty(
    @c_2("time_ms") val startTime: Long,
    @c_2("get_modules_time_ms") val modulesTime: Long?,
    @c_2("get_installation_time_ms") val installationTime: Long?,
    @c_2("get_backend_data_time_ms") val backendTime: Long?,
    @c_2("splash_time_ms") val splashTime: Long?,
    @c_2("gdpr_time_ms") val gdprTime: Long?,
    @c_2("get_backend_gvl_time_ms") val gvlTime: Long?,
    @c_2("geo_ip_time_ms") val getIpTime: Long?,
    @c_2("post_backend_reads_time_ms") val readsTimeMs: Long?,
    @c_2("network_type") val networkType: String,
    @c_2("get_backend_privacy_time_ms") val backendPrivacyTime: Long?,
    @c_2("get_backend_geoip_time_ms") val backendGeoIpTime: Long?,
    @c_2("get_backend_settings_time_ms") val backendSettingTime: Long?,
)
