/*
 * Contract for attaching a SocialFragmentLoginView through a single bind call.
 */
package app.sociallogin

import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView

internal interface SocialLoginViewBinder {

    fun bind(socialFragmentLoginView: SocialFragmentLoginView)
}
