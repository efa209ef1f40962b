// Stands in for the Facebook SDK's core entry point (com.facebook.android:facebook-core), which no registry here
// serves: it keeps the settings the app passes and sends nothing anywhere.
package com.facebook

import java.util.concurrent.Executor

object FacebookSdk {
    private var executor: Executor? = null
    private var dataProcessingOptions: Array<String> = emptyArray()
    private var autoInitEnabled = false
    private var initialized = false

    @JvmStatic
    fun setExecutor(executor: Executor) {
        this.executor = executor
    }

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        dataProcessingOptions = options
    }

    @JvmStatic
    fun setAutoInitEnabled(flag: Boolean) {
        autoInitEnabled = flag
    }

    @JvmStatic
    fun fullyInitialize() {
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
