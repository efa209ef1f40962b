/*
 * Callbacks BanPresenter drives for loading, success and errors.
 */
package ban2

interface BanView {
    fun hideLoading()
    fun showBanned()
    fun showLoading()
    fun showError(errorMessage: String)
}
