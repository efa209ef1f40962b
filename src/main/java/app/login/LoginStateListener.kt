/*
 * Callback for showing and hiding loading and dismissing the login view.
 */
package app.login

interface LoginStateListener {
    fun showLoading()

    fun hideLoading()

    fun dismiss()
}
