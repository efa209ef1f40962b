/*
 * Bottom sheet dialog with its own layout and theme. When the view is created, it attaches the
 * injected presenter, passing the fragment arguments plus the minimum age read from the feature
 * settings. The presenter is detached before the view is torn down.
 */
package mobi.garlavel.social.auth.age.popup

import android.os.Bundle
import android.view.View
import app.experiments2.FeatureSettings
import bundle.ext.BundleBuilder
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.auth.fields.TooYoungPresenter
import javax.inject.Inject

class TooYoungBottomSheetFragment : BottomSheetDialogFragment(R.layout.too_young_bottom_sheet_fragment) {
    @Inject
    lateinit var tooYoungBottomSheetPresenter: TooYoungPresenter
    @Inject
    lateinit var appFeaturesHelper: FeatureSettings

    override fun getTheme(): Int {
        return R.style.Theme_Dialog_BottomSheetDialog
    }

    override fun onDestroyView() {
        tooYoungBottomSheetPresenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, a new bundle is built. Otherwise the fragment's own arguments bundle
        // receives the value, and it is overwritten on each view creation.
        val bundle = getArguments() ?: BundleBuilder.create()
        // The presenter reads the limit under this key.
        bundle.putLong("EXTRA_MIN_AGE", appFeaturesHelper.ageRestrictionParams.getMinAge())
        tooYoungBottomSheetPresenter.attach(view, bundle)
    }

    companion object
}
