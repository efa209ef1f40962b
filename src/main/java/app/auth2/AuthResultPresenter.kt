/*
 * Finishes the activity once the auth flow reports a result, passing back the auth reason and
 * callback extras from the launching intent. onAttach attaches the controller and subscribes to
 * results on the main thread. detach clears that subscription.
 */
package app.auth2

import android.app.Activity
import android.content.Intent
import app.activityresult.subscribeObservable
import auth.AuthController
import auth.AuthResultManager
import io.reactivex.rxjava3.kotlin.addTo
import lifecycle.Detachable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AuthResultPresenter(
    private val activity: Activity,
    private val authResultManager: AuthResultManager,
    private val authController: AuthController
) : Detachable {

    private val disposables = CompositeDisposable()

    override fun onAttach() {
        authController.attach()
        authResultManager.observeResults().observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable({ resultCode -> finishWithResult(resultCode) })
            .addTo(disposables)
    }

    override fun detach() {
        // This uses clear rather than dispose, so a later onAttach can add its subscription to the
        // same container again.
        disposables.clear()
    }

    private fun finishWithResult(resultCode: Int) {
        // TODO: Refactor logic
        val activityIntent = activity.intent
        val aliasIntent = Intent()
        if (activityIntent.hasExtra("com.common.social.auth.AuthActivity.AUTH_REASON")) {
            aliasIntent.putExtra("com.common.social.auth.AuthActivity.AUTH_REASON", activityIntent.getStringExtra("com.common.social.auth.AuthActivity.AUTH_REASON"))
        }
        if (activityIntent.hasExtra("intent.callback.params")) {
            // The callback params are unpacked into the result intent as top-level extras, not
            // kept as a nested bundle.
            aliasIntent.putExtras(activityIntent.getBundleExtra("intent.callback.params")!!)
        }
        // The result code is passed through unchanged from AuthResultManager.
        activity.setResult(resultCode, aliasIntent)
        activity.finish()
    }
}
