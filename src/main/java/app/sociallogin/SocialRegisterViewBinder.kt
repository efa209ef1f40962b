/*
 * Contract for attaching a SocialFragmentRegisterView through a single bind call.
 */
package app.sociallogin

import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView

internal interface SocialRegisterViewBinder {

    fun bind(socialFragmentRegisterView: SocialFragmentRegisterView)
}
