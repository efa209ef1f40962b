/*
 * Defines what a social login screen supplies: a way to show login progress and the consumer that
 * receives verification tokens.
 */
package app.social.login

import app.login.LoginErrorListener
import io.reactivex.rxjava3.functions.Consumer

interface SocialLoginView: LoginErrorListener {
    fun showLoginLoading()

    fun getTokenStream(): Consumer<String>
}
