/*
 * Supplies the social auth home layout and hands the attached view to the social buttons
 * presenter, mirroring its lifecycle.
 */
package app.menu3

import android.os.Bundle
import android.view.View
import co.briroto.x.R
import app.presenter.BasePresenter
import app.socialauth.SocialAuthHomeScreen

class SocialAuthHomeFragment2
constructor(
    private val socialButtonsPresenter: SocialAuthHomeScreen
) : BasePresenter() {

    fun getLayoutRes(): Int {
        return R.layout.social_auth_home_fragment
    }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        socialButtonsPresenter.attach(view)
    }

    // The child presenter is detached before the base, the reverse of the attach order.
    override fun detach() {
        socialButtonsPresenter.detach()
        super.detach()
    }
}
