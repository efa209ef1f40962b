/*
 * Owns two child fragments in the topPanelLayout container, a summary fragment and an ad-report
 * fragment, and switches which of them is visible. onAttach first recovers fragments already in
 * the manager by tag, then either only rewires the tag listener or creates missing fragments
 * through showSummary, and finally hides both from the user. detach drops the references and the
 * listener, leaving the fragments in the manager for the next onAttach to find. The setters
 * forward to whichever fragments are present and do nothing when none is.
 */
package comments2

import javax.inject.Inject
import androidx.fragment.app.FragmentManager
import app.feed3.TrackingValueProvider
import app.shorts.ShortsVisibilityChecker
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import lifecycle.Detachable
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery.NativeAdReportFragment
import mobi.garlavel.gallery.summary.MemeSummaryFragment
import mobi.garlavel.gallery.tag.GalleryTagListener
import mobi.garlavel.rest.content.GarlaVel

class SummaryFragmentController @Inject constructor(
        private val childFragmentManager: FragmentManager,
        private val trackingValueProvider: TrackingValueProvider,
        private val galleryTagListener: GalleryTagListener,
        private val verticalFeedCriterion: ShortsVisibilityChecker,
        private val shortsCriterion: ShortsCriterion
) : Detachable {

    private var summaryFragment: MemeSummaryFragment? = null
    private var adReportFragment: NativeAdReportFragment? = null

    fun showSummary() {
        // With both fragments present, only the listener is set again, so repeated calls add no
        // fragments.
        if (summaryFragment != null && adReportFragment != null) {
            summaryFragment?.setGalleryTagListener(galleryTagListener)
            return
        }
        childFragmentManager.beginTransaction().apply {
            // When the shorts criterion is enabled, the transaction stays empty and no fragments
            // are created.
            if (!shortsCriterion.isEnabled) {
                summaryFragment = MemeSummaryFragment().also {
                    add(R.id.topPanelLayout, it, SUMMARY_FRAGMENT_TAG)
                    // The arguments are built from the fragment's existing arguments and the
                    // tracking value, and are set before commitNow runs the transaction
                    // synchronously.
                    it.arguments = MemeSummaryFragment.createArguments(it.arguments, trackingValueProvider.value)
                }
                adReportFragment = NativeAdReportFragment().also {
                    add(R.id.topPanelLayout, it, NATIVE_AD_REPORT_FRAGMENT_TAG)
                }
            }
            commitNow()
            // Set after commitNow so the listener reaches a fragment that has already been added.
            summaryFragment?.setGalleryTagListener(galleryTagListener)
        }
    }

    private fun findFragments() {
        summaryFragment = childFragmentManager.findFragmentByTag(SUMMARY_FRAGMENT_TAG) as? MemeSummaryFragment
        adReportFragment = childFragmentManager.findFragmentByTag(NATIVE_AD_REPORT_FRAGMENT_TAG) as? NativeAdReportFragment
    }

    override fun onAttach() {
        findFragments()
        // With shorts hidden, no fragments are created here; only a recovered summary fragment
        // gets the listener.
        if (verticalFeedCriterion.isShortsHidden()) {
            summaryFragment?.setGalleryTagListener(galleryTagListener)
        } else {
            showSummary()
        }
        setUserVisibleHint(false)
    }

    override fun detach() {
        summaryFragment?.setGalleryTagListener(null)
        summaryFragment = null
        adReportFragment = null
    }

    fun setContent(content: GarlaVel?) {
        summaryFragment?.setContent(content)
    }

    fun setSmilesHidden(isSmilesHidden: Boolean) {
        summaryFragment?.setSmilesHidden(isSmilesHidden)
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        summaryFragment?.setUserVisibleHint(isVisibleToUser)
        adReportFragment?.setUserVisibleHint(isVisibleToUser)
    }

    fun setSmilesVisible(isSmilesHidden: Boolean) {
        summaryFragment?.setSmilesVisible(isSmilesHidden)
    }

    /**
     * "TYPE_AD" shows the ad report and hides the summary, and the content and unknown types do
     * the reverse. Any other type, or a missing fragment, leaves both as they are. The commit runs
     * synchronously and is allowed after state has been saved.
     */
    fun switchToType(type: String) {
        var toHide: BaseFragment? = null
        var toShow: BaseFragment? = null
        when (type) {
            "TYPE_AD" -> {
                toHide = summaryFragment
                toShow = adReportFragment
            }
            "TYPE_CONTENT", "TYPE_UNKNOWN" -> {
                toHide = adReportFragment
                toShow = summaryFragment
            }
        }
        if (toHide != null && toShow != null) {
            childFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                hide(toHide)
                show(toShow)
                commitNowAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val SUMMARY_FRAGMENT_TAG = "SUMMARY_FRAGMENT_TAG"
        private const val NATIVE_AD_REPORT_FRAGMENT_TAG = "NATIVE_AD_REPORT_FRAGMENT_TAG"
    }
}
