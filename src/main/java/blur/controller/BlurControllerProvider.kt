/*
 * Chooses a BlurController by block source: FROM_BLOCKED_USER gets the LoadingViewPresenter
 * provider, and every other source gets the EmptyBlurController provider. Each call asks the
 * chosen Provider for its instance.
 */
package blur.controller

import app.loading.LoadingViewPresenter
import block.BlockSource
import javax.inject.Provider

class BlurControllerProvider(
    private val newFakeBlurItemController: Provider<EmptyBlurController>,
    private val fromBlockedItemController: Provider<LoadingViewPresenter>
) {

    fun getController(blurContentType: BlockSource): BlurController =
        when (blurContentType) {
            BlockSource.FROM_BLOCKED_USER -> fromBlockedItemController
            else -> newFakeBlurItemController
        }.get()
}
