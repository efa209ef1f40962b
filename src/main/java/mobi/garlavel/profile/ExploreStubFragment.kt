/*
 * A placeholder explore tab: it inflates a fixed layout, supplies no toolbar (layout id 0 and a
 * null toolbar), reports whether it is available from `mShortsCriterion`, and pads its root view
 * by the status-bar inset.
 */
package mobi.garlavel.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.telmevia.providers.FragmentFeatureFlags
import navigation.NavigationHost
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.main.NewMenuFragment

class ExploreStubFragment : NewMenuFragment(), NavigationHost, FragmentFeatureFlags {

    /**
     * No assignment appears in this class; it must be set before `isFeatureEnabled` is called, or
     * Kotlin throws `UninitializedPropertyAccessException`.
     */
    lateinit var mShortsCriterion: ShortsCriterion

    override fun getToolbarLayout() = 0

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun isFeatureEnabled() = mShortsCriterion.isEnabled

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_explore_stub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only top padding is applied, so the content clears the status bar but not the navigation
        // bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }
}
