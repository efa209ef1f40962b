/*
 * Base activity that forwards each lifecycle step to an ActivityDelegate, which exists only from
 * onCreate until onDestroy. The delegate is attached before super.onCreate and created after it.
 * On the way up (start, resume, results, saving state) it is called after super; on the way down
 * (pause, stop, destroy) it is called before super, so its steps nest inside the platform's. Key
 * presses go first to an optional callback, and the ban popup gets first claim on pending dialogs.
 */
package mobi.garlavel.app

import javax.inject.Inject
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.activityresult.ActivityResultDispatcher
import app.auth.SocialLoginController
import app.solrifen.BanPopupController
import app.captcha.CaptchaDialogObserver
import javax.inject.Provider
import hints.ExtraLayoutSpaceHint
import app.logging.Logger
import app.mainmenu.StatusBarColorController
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.os.MonitorActivity
import app.startup3.ActivityDelegate
import app.startup3.LifecycleActivity
import arch.view.state.ActivityStatesHolder
import co.`milavia`.bricks.tasks.PendingTask
import co.`milavia`.bricks.tasks.TaskTarget

abstract class GarlaVelActivity : MonitorActivity(), TaskTarget {
    private var keyCallback: KeyEvent.Callback? = null
    /**
     * Every override dereferences this with !!, so any of them running outside the
     * onCreate–onDestroy window throws.
     */
    private var lifecycleDelegate: LifecycleActivity? = null
    @Inject
    lateinit var activityViewStatesHolderLazy:
        @JvmSuppressWildcards Provider<ActivityStatesHolder>
    @Inject
    lateinit var banPopupController:
        @JvmSuppressWildcards Provider<BanPopupController>
    @Inject
    lateinit var captchaRequester:
        @JvmSuppressWildcards Provider<CaptchaDialogObserver>
    @Inject
    lateinit var keyguardManager:
        @JvmSuppressWildcards Provider<KeyguardManager>
    @Inject
    lateinit var rxActivityResultManagerLazy:
        @JvmSuppressWildcards Provider<ActivityResultDispatcher>
    @Inject
    lateinit var socialTokenProvider:
        @JvmSuppressWildcards Provider<SocialLoginController>
    /**
     * Read in both onCreate and onDestroy; registering and unregistering the fragment callbacks
     * stay paired only while isEnabled returns the same value both times.
     */
    @Inject
    lateinit var mShortsCriterion : ShortsCriterion

    @ExtraLayoutSpaceHint
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleDelegate!!.activityResult(requestCode, resultCode, data)
    }

    override fun onCreate(state: Bundle?) {
        // Forces the window decor to be installed before the delegate is attached
        window.decorView
        // Created and attached before super.onCreate so the delegate is in place while the parent
        // sets up; its create(state) step runs only after that.
        lifecycleDelegate = ActivityDelegate(this).also {
            it.attach()
        }
        super.onCreate(state)
        lifecycleDelegate!!.create(state)
        if (mShortsCriterion.isEnabled) {
            StatusBarColorController.registerFragmentCallbacks(this)
        }
    }

    override fun onDestroy() {
        if (mShortsCriterion.isEnabled) {
            StatusBarColorController.unregisterFragmentCallbacks(this)
        }
        // Destroy then detach mirrors attach then create; nulling the field afterwards makes any
        // later lifecycle call fail at once on !!.
        lifecycleDelegate!!.destroy()
        lifecycleDelegate!!.detach()
        lifecycleDelegate = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val callback = keyCallback
        // A true result from the callback skips super; with no callback, or a false result, the
        // default key handling decides.
        return callback != null && callback.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        lifecycleDelegate!!.pause()
        super.onPause()
    }

    override fun onPostCreate(state: Bundle?) {
        super.onPostCreate(state)
        supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(true)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs on every restore from saved state, after the platform has restored view state.
        banPopupController.get().forceShowBan()
    }

    override fun onResume() {
        super.onResume()
        lifecycleDelegate!!.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate!!.saveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleDelegate!!.start()
    }

    override fun onStop() {
        lifecycleDelegate!!.stop()
        super.onStop()
    }

    /** The task this activity put off to run later; none unless an activity keeps one. */
    open fun currentPendingTask(): PendingTask? = null

    /** Runs and cancels this activity's tagged calls; a progress dialog cancels its call through it. */
    fun getCallHandler(): TaskTarget = this

    fun setKeyCallback(keyCallback: KeyEvent.Callback?) {
        this.keyCallback = keyCallback
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            // An IllegalStateException is logged and swallowed, so the orientation may stay
            // unchanged instead of the caller crashing.
            super.setRequestedOrientation(requestedOrientation)
        } catch (ex: IllegalStateException) {
            Logger.logException(ex)
        }
    }

    override fun showPendingDialog(): Boolean {
        // Because of ||, the parent's pending dialog is tried only when the ban controller returns
        // false.
        return banPopupController.get().showPendingBanIfAllowed() || super.showPendingDialog()
    }
}
