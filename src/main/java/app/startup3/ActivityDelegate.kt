/*
 * Routes a GarlaVelActivity's callbacks through LifecycleActivity, so the hooks overridden here
 * run only once ReadySignal has a value. Each collaborator is fetched from the activity's lazy
 * holders on every access and cast to its concrete type; this class caches none of them. On the
 * way up (create, resume) each hook calls super first, and on the way down (pause, stop) it calls
 * super last, so the state that isAtLeast checks tracks the work done here.
 */
package app.startup3

import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.activityresult.ActivityResultDispatcher
import app.auth.SocialLoginController
import app.solrifen.BanPopupController
import app.captcha.CaptchaDialogObserver
import app.core.DebugFlags
import arch.view.state.ActivityStatesHolder
import co.briroto.x.R
import mobi.garlavel.app.GarlaVelActivity

class ActivityDelegate(private val garlaVelActivity: GarlaVelActivity) :
        LifecycleActivity() {

    /**
     * Read through a getter on each use, and the cast throws ClassCastException if the holder
     * yields a different type.
     */
    private val keyguardManager get() = (garlaVelActivity.keyguardManager.get() as KeyguardManager)
    private val sessionController get() = (garlaVelActivity.rxActivityResultManagerLazy.get() as ActivityResultDispatcher)
    private val fragmentAttacher get() = (garlaVelActivity.socialTokenProvider.get() as SocialLoginController)
    private val stateManager get() = (garlaVelActivity.activityViewStatesHolderLazy.get() as ActivityStatesHolder)
    private val appLifecycleObserver get() = (garlaVelActivity.banPopupController.get() as BanPopupController)
    private val screenObserver get() = (garlaVelActivity.captchaRequester.get() as CaptchaDialogObserver)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sessionController.dispatchResult(requestCode, resultCode, data)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // Portrait is forced only where the device_is_small boolean resource is true.
        if (garlaVelActivity.resources.getBoolean(R.bool.device_is_small)) {
            garlaVelActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        stateManager.onRestoreInstanceState(state)
        garlaVelActivity.lifecycle.addObserver(screenObserver)
        garlaVelActivity.lifecycle.addObserver(appLifecycleObserver)
    }

    override fun onPause() {
        sessionController.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sessionController.resume()
        fragmentAttacher.setActivity(garlaVelActivity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        stateManager.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // Set before super.onStop dispatches ON_STOP, so the flag holds the keyguard-locked state
        // at the moment the activity stops.
        DebugFlags.enabled = keyguardManager.isKeyguardLocked
        super.onStop()
    }

}
