/*
 * Passes every broadcast's context and intent straight to a PackageUpdateHandler, held as a
 * BaseReceiver delegate and built with this receiver as its argument. The receiver itself does no
 * other work in onReceive.
 */
package com.common.forceupdate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Provider
import app.prefs.AppPreferences
import javax.inject.Inject
import nl0.PackageUpdateHandler
import app.startup3.BaseReceiver as ReceiverDelegate

class PackageUpdateBroadcastReceiver : BroadcastReceiver() {

    /**
     * Built once, when the receiver object is constructed, and given this receiver instance.
     */
    private val packageUpdateHandler: ReceiverDelegate = PackageUpdateHandler(this)

    @Inject
    lateinit var prefs: Provider<AppPreferences>

    override fun onReceive(context: Context, intent: Intent) {
        packageUpdateHandler.handle(context, intent)
    }
}
