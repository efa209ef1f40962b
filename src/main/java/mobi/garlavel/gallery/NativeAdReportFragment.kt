package mobi.garlavel.gallery

import androidx.fragment.app.Fragment

/**
 * The gallery's top-panel entry for reporting a native ad, added beside the meme summary by SummaryFragmentController.
 */
class NativeAdReportFragment : Fragment()
