package mobi.garlavel.gallery.collective

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom sheet that promotes the collective feed; CollectivePromoPopupController shows it once.
 */
class CollectivePromoBottomSheetFragment : BottomSheetDialogFragment()
