/*
 * Forces a banner's view tree to one pixel size when the size config asks for it. applyCorrectSize
 * checks the config and the bidder network, then walks from the root ViewGroup down through every
 * nested ViewGroup and sets each one's layout params. Child views that are not groups are left
 * alone. Any exception is reported as a soft assertion instead of being thrown.
 */
package ads2

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import ads.bidding9.BidderNetwork
import app.logging.SoftAssertions
import prebid.BannerSizeConfig

/**
 * A view passed to applyCorrectSize that is not a ViewGroup arrives here as null, so it is
 * reported rather than resized.
 */
private fun applySizeRecursively(viewGroup: ViewGroup?, widthPx: Int, heightPx: Int) {
    if (viewGroup == null) {
        SoftAssertions.fail("view is null")
        return
    }

    setSize(viewGroup, widthPx, heightPx)
    val iterator = viewGroup.children.iterator()
    while (iterator.hasNext()) {
        (iterator.next() as? ViewGroup)?.let {
            applySizeRecursively(it, widthPx, heightPx)
        }
    }
}

fun applyCorrectSize(
    view: View?,
    correctSizeBannerConfig: BannerSizeConfig,
    bannerAdType: BidderNetwork?,
    adWidthPx: Int,
    adHeightPx: Int,
) {
    // Returns when correction is off, or when it is limited to Prebid and the network is anything
    // else, null included.
    if (!correctSizeBannerConfig.isNeedCorrectSize ||
        correctSizeBannerConfig.isOnlyForPrebid && bannerAdType != BidderNetwork.PrebidHB
    ) {
        return
    }

    runCatching {
        applySizeRecursively(view as? ViewGroup, adWidthPx, adHeightPx)
    }.onFailure { e ->
        SoftAssertions.fail("Error set correct ad size: $e")
    }
}

/**
 * Creates params when none exist, leaves views that fill their parent in both directions
 * untouched, and writes width and height only when either one differs.
 */
private fun setSize(view: View, widthPx: Int, heightPx: Int) {
    if (view.layoutParams == null) {
        view.layoutParams = ViewGroup.LayoutParams(widthPx, heightPx)
        return
    } else if (view.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT &&
        view.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
    ) {
        return
    }

    if (view.layoutParams.width != widthPx ||
        view.layoutParams.height != heightPx
    ) {
        view.layoutParams.apply {
            height = heightPx
            width = widthPx
        }
    }
}
