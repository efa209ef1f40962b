package paywallui

import app.toast.ToastMessage
import co.telralio.boost.common.models.BoostScreenName

/**
 * What the boost paywall dialog asks of its host once a boost is bought or fails: the host
 * (built by the paywall dialog factory with the activity, root view and dismiss callback) starts
 * the boost of the content and shows toasts over its own root view.
 */
interface PaywallViewModel {
    fun startBoost(contentId: String, contentUrl: String, feedName: String, source: BoostScreenName)

    fun showToast(toast: ToastMessage)
}
