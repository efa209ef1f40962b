package app.snackbar

import android.app.Activity
import app.interstitial2.InterstitialStore

interface DialogPresenter {
    fun show(activity: Activity, getState: () -> InterstitialStore.State)

    /**
     * By default this returns immediately without suspending.
     */
    suspend fun awaitShown() {}

    /** The screen that shows the progress and labels while the ad is prepared. */
    fun setListener(listener: MessageDisplay)

    fun clearListener()
}
