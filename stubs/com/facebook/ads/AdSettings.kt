// Stand-in for Meta Audience Network's com.facebook.ads.AdSettings (the SDK is not served by any registry): the
// limited-data-use options and the integration error mode, kept in memory. Called members only.
package com.facebook.ads

object AdSettings {
    private var dataProcessingOptions: Array<String> = emptyArray()
    private var integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE

    enum class IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        dataProcessingOptions = options.copyOf()
    }

    @JvmStatic
    fun getDataProcessingOptions(): Array<String> = dataProcessingOptions.copyOf()

    @JvmStatic
    fun setIntegrationErrorMode(mode: IntegrationErrorMode) {
        integrationErrorMode = mode
    }
}
