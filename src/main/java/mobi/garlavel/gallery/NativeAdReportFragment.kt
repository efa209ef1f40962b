package mobi.garlavel.gallery

import co.`milavia`.bricks.extras.fragment.BaseFragment

/**
 * The gallery's top-panel entry for reporting a native ad, added beside the meme summary by SummaryFragmentController.
 */
class NativeAdReportFragment : BaseFragment()
