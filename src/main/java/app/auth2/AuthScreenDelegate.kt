/*
 * Presents the auth screen header. The back button exits the app flow, and the logo shows only
 * when the host is AuthActivity. bind attaches with an empty bundle, and release detaches.
 */
package app.auth2

import android.app.Activity
import android.os.Bundle
import android.view.View
import toolbar.MenuSectionsContract
import app.navigation3.AppFlowCoordinator
import app.presenter.ContentPresenter
import com.jakewharton.rxbinding4.view.clicks
import views.ViewUtils
import dagger.Lazy
import co.briroto.x.R
import com.common.social.auth.AuthActivity
import ui.view.base.ViewHolderBase

class AuthScreenDelegate(private val activity: Activity, private val rootNavigationController: Lazy<AppFlowCoordinator>) :
        ContentPresenter(), MenuSectionsContract {

    private var backButtonView: View? = null
    private var logoView: View? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        // This expects createView to have stored backButtonView before it runs. The coordinator is
        // resolved lazily, on the first click.
        autoDispose(backButtonView!!.clicks().subscribe({
            rootNavigationController.get().exit()
        }))
    }

    override fun createView(view: View): ViewHolderBase {
        backButtonView = view.findViewById(R.id.ivBackButton)
        logoView = view.findViewById(R.id.ivLogoImage)
        return super.createView(view).apply {
            // Any host other than AuthActivity hides the logo.
            ViewUtils.setVisibleAll(arrayOf(logoView), activity is AuthActivity)
        }
    }

    override fun ViewHolderBase.releaseView() {
        // Dropping these references stops the presenter from holding views after they are
        // released.
        backButtonView = null
        logoView = null
    }

    override fun release() {
        detach()
    }

    override fun bind(view: View) {
        attach(view, Bundle.EMPTY)
    }

}
