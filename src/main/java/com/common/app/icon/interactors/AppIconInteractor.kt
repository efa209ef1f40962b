/*
 * Asks the launcher to pin a shortcut to the app and receives the outcome as a broadcast.
 * requestPinShortcut builds a shortcut aimed at the enabled launcher alias. It passes an immutable
 * PendingIntent whose sender targets AppIconResultReceiver, which hands each broadcast to
 * AppIconShortcutReceiver. trackShown only records the analytics event.
 */
package com.common.app.icon.interactors

import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerAnalyticsProvider
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.graphics.drawable.IconCompat
import assertions.Logger
import dagger.Lazy
import co.briroto.x.R
import app.startup3.BaseReceiver
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import app.icon.dynamic.AppIconShortcuts
import java.util.UUID
import ads3.InteractorLocator
import ads3.appActivities
import appicon.receiver.AppIconShortcutReceiver
import app.shortcut.AppShortcutSupport
import javax.inject.Inject

class AppIconInteractor @Inject constructor(
    innerAnalytic: InnerAnalyticsProvider,
    private val context: Context,
    private val appIconManager: AppShortcutSupport
) {

    companion object {
        /**
         * A fixed ID, so repeated requests describe the same shortcut rather than adding new ones.
         */
        private const val SHORTCUT_ID = "com.common.app.icon.interactors.AppIconInteractor.SHORTCUT_ID"
        private const val SHORTCUT_CALLBACK_ACTION = "com.common.app.icon.interactors.AppIconInteractor.SHORTCUT_CALLBACK_ACTION"
    }

    private val analyticsComponent: AnalyticsEventSender = innerAnalytic.innerEventsTracker

    fun trackShown() {
        analyticsComponent.trackShortcutAdded()
    }

    fun requestPinShortcut() {
        // When pinning isn't supported, the failure is reported through Logger.fail and the method
        // returns before building anything.
        if (!appIconManager.isSupported()) {
            Logger.fail("Shouldn't try to request app icon placement if it's not supported")
            return
        }
        val builder = ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
        val activityClass = InteractorLocator.interactor.appActivities().getSplashActivityClass()
        val intent = Intent(context, activityClass)
            .apply {
                // A fresh random value per request gives each shortcut intent a distinct extra.
                putExtra("shortcut_open_key", UUID.randomUUID().toString())
            }
            .apply {
                action = Intent.ACTION_MAIN
                // Replaces the component that was set from the splash activity class, so the
                // shortcut launches whichever alias findEnabledAlias reports for this package.
                setComponent(
                    ComponentName(context.packageName,
                        AppIconShortcuts.findEnabledAlias(context.applicationContext.packageManager,
                            context.packageName))
                )
            }

        val shortcutInfo: ShortcutInfoCompat = builder
            .setIntent(intent)
            .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
            .setShortLabel(context.applicationInfo.loadLabel(context.packageManager))
            .build()

        val resultIntent = Intent(context, AppIconResultReceiver::class.java)
            .apply {
                action = SHORTCUT_CALLBACK_ACTION
            }
        // Request code 0 and a fixed action give every request the same PendingIntent identity.
        val successCallback: PendingIntent = PendingIntent.getBroadcast(context,
            0,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE)

        // request pinning of the shortcut
        ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, successCallback.intentSender)
    }

    class AppIconResultReceiver : BroadcastReceiver() {

        @Inject
        lateinit var interactorProvider: Lazy<AppIconInteractor>

        /**
         * Built with this receiver instance; onReceive forwards each broadcast to it unchanged.
         */
        private val receiverDelegate: BaseReceiver = AppIconShortcutReceiver(this)

        override fun onReceive(context: Context, intent: Intent) {
            receiverDelegate.handle(context, intent)
        }
    }
}
