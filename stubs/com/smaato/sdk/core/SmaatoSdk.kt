// Stand-in for the Smaato SDK's com.smaato.sdk.core.SmaatoSdk, Config and Gender (no registry serves the SDK): start-up
// and the user targeting the app sets, kept in memory. Called members only; nothing is fetched.
package com.smaato.sdk.core

import android.app.Application
import com.smaato.sdk.core.log.LogLevel

enum class Gender { MALE, FEMALE, OTHER }

class Config private constructor(val logLevel: LogLevel, val isLoggingEnabled: Boolean) {

    class Builder {
        private var logLevel = LogLevel.INFO
        private var loggingEnabled = false

        fun setLogLevel(level: LogLevel) = apply { logLevel = level }

        fun enableLogging(enabled: Boolean) = apply { loggingEnabled = enabled }

        fun build() = Config(logLevel, loggingEnabled)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

object SmaatoSdk {
    @JvmStatic
    var publisherId: String? = null
        private set

    @JvmStatic
    var gender: Gender? = null
        private set

    @JvmStatic
    var age: Int? = null
        private set

    @JvmStatic
    var isGPSEnabled = false
        private set

    /**
     * Only the publisher id is kept here; the application and the config are ignored, so the log
     * level and the logging switch have no effect, unlike the Smaato SDK, which applies them at
     * start-up.
     */
    @JvmStatic
    fun init(application: Application, config: Config, publisherId: String) {
        this.publisherId = publisherId
    }

    @JvmStatic
    fun isInitialized(): Boolean = publisherId != null

    @JvmStatic
    fun setGender(gender: Gender?) {
        this.gender = gender
    }

    @JvmStatic
    fun setAge(age: Int?) {
        this.age = age
    }

    @JvmStatic
    fun setGPSEnabled(enabled: Boolean) {
        isGPSEnabled = enabled
    }

    @JvmStatic
    var latLng: LatLng? = null
        private set

    @JvmStatic
    fun setLatLng(latLng: LatLng?) {
        this.latLng = latLng
    }
}
