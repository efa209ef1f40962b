package app.social.login

import app.login.LoginErrorListener
import v40.g_2

interface SocialLoginView: LoginErrorListener {
    fun showLoginLoading()

    /**
     * Tokens from this stream are handed to the error consumer for verification errors.
     */
    fun getTokenStream(): g_2<String>
}
