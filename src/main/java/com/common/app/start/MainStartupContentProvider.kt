/*
 * Starts the startup controller when the provider is created, but only if the application is a
 * MainApplication. It always reports success.
 */
package com.common.app.start

import com.common.app.MainApplication
import providers.BaseContentProvider

class MainStartupContentProvider : BaseContentProvider() {
    override fun onCreate(): Boolean {
        super.onCreate()
        val context = context
        (context?.applicationContext as? MainApplication)?.startupComponent?.start()
        return true
    }
}
