/*
 * Reports Snapchat as available only when the interactor's flag is set and EmailIntentBuilder
 * reports its package installed.
 */
package app.integration

import javax.inject.Inject
import android.content.Context
import ads3.InteractorLocator
import intents.EmailIntentBuilder

class SnapchatChecker @Inject constructor(private val appContext: Context) {
    /**
     * && short-circuits, so the install lookup is skipped when the flag is false.
     */
    fun isSnapchatInstalled(): Boolean =
        InteractorLocator.getInteractor().isSnapchatEnabled() &&
            EmailIntentBuilder.isAppInstalled(appContext, "com.snapchat.android")
}
