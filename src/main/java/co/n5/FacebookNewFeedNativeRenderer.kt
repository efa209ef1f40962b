/*
 * Feed variant of FacebookNativeRenderer. It always installs a plain full-size MediaView and sizes
 * the container with a ConstraintLayout dimension ratio instead of a pixel height. It also
 * detaches the media view before the delayed destroy. needResizeCTA keeps its default of true.
 */
package co.n5

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.constraintlayout.widget.ConstraintLayout

import co.`milavia`.bricks.ads.facebook.R
import co.`milavia`.bricks.ads.miteza.nativead.holders.FacebookNativeHolder

import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase

import diagnostics.ErrorReporter
import app.logging.SoftAssertions

import app.ads.AdsExecutor

import ads.bidding9.NativeResourcesModelBuilder

import io.reactivex.rxjava3.core.Completable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class FacebookNewFeedNativeRenderer(
    nativeResourceBuilder: NativeResourcesModelBuilder,
    isFullscreenEnabled: Boolean = false,
    blurEnabled: Boolean = false
) : FacebookNativeRenderer(nativeResourceBuilder, isFullscreenEnabled, blurEnabled) {

    /**
     * Takes the container's first child only if it is a MediaView, and removes it at once so the
     * container is empty before the delayed destroy. There is no timeout here, and a null view
     * skips destroy.
     */
    override fun deleteMediaView(holder: FacebookNativeHolder) {
        val mediaView = holder.mediaViewContainer.getChildAt(0) as? MediaView
        holder.mediaViewContainer?.removeView(mediaView)

        Completable.fromAction {
            try {
                Thread.sleep(facebookClearDelay)
            } catch (e: InterruptedException) {
                SoftAssertions.failWithException(e)
            }

            mediaView?.destroy()
        }
            .subscribeOn(AdsExecutor.executor)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete {
                ErrorReporter.reportError(FacebookNativeRenderer.FACEBOOK_VIEW_DESTROY_ASSERT, it)
                true
            }
            .subscribe()
    }

    /**
     * Ignores the v2 flag: every prepare replaces the container's children with a new MediaView
     * recorded in the holder.
     */
    override fun getMediaView(facebookNativeHolder: FacebookNativeHolder): MediaView {
        with(facebookNativeHolder.mediaViewContainer) {
            this.removeAllViews()
            val mediaView = MediaView(context)
            mediaView.layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT, MATCH_PARENT
            )

            addView(mediaView)

            facebookNativeHolder.mediaView = mediaView
            return mediaView
        }
    }

    /**
     * The unchecked cast requires ConstraintLayout params. A ratio of 1 or more derives height
     * from width, e.g. 1200x628 gives "H,1200:628". Taller covers use vertical_dimension_ratio. No
     * blur or double-native check is made.
     */
    override fun updateMediaViewSize(
        holder: FacebookNativeHolder,
        adCoverImage: NativeAdBase.Image,
        mediaView: MediaView
    ) {
        val containerView = holder.mediaViewContainer
        val layoutParams = containerView.layoutParams as ConstraintLayout.LayoutParams

        val imageHeight = adCoverImage.height
        val imageWidth = adCoverImage.width
        val aspectRatio = imageWidth.toFloat() / imageHeight

        layoutParams.dimensionRatio = if (aspectRatio < 1) {
            containerView.context.getString(R.string.vertical_dimension_ratio)
        } else {
            "H,$imageWidth:$imageHeight"
        }
        containerView.layoutParams = layoutParams
    }
}
