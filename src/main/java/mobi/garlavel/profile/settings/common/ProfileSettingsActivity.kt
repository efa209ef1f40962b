/*
 * Shows ProfileSettingsFragment in a plain fragment container after injecting its fragment
 * factory. On a fresh start it copies three intent extras into the fragment's arguments under new
 * keys. "intent.profile" becomes PROFILE_DATA_EXTRA, "intent.payload" becomes
 * HIGHLIGHTED_ITEM_EXTRA, and "SETTINGS_OPENING_FROM_EXTRA" becomes SETTINGS_OPENING_FROM_EXTRA.
 */
package mobi.garlavel.profile.settings.common

import profilesettings.ProfileSettingsFragmentFactory
import bundlepairs.bundleFromPairs
import android.os.Bundle
import android.os.Parcelable
import injection.Injector
import compat.isAtLeastTiramisu
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.profile.settings.mvi.ui.platform.ProfileSettingsFragment

class ProfileSettingsActivity : GarlaVelActivity() {

    @Inject
    lateinit var fragmentFactory: ProfileSettingsFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and the z1 call both come before super.onCreate, so fragmentFactory is already
        // set when the base onCreate runs.
        Injector.inject(this)
        supportFragmentManager.z1(fragmentFactory)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // On recreation the fragment and its arguments come back from saved state, so nothing is
        // added again.
        if (savedInstanceState == null) {
            supportFragmentManager.r().apply {
                w(R.id.fragmentContainer, ProfileSettingsFragment::class.java, bundleFromPairs(
                        PROFILE_DATA_EXTRA to (if (isAtLeastTiramisu()) {
                            intent.getParcelableExtra("intent.profile", Parcelable::class.java)
                        } else {
                            intent.getParcelableExtra<Parcelable>("intent.profile")
                        }),
                        HIGHLIGHTED_ITEM_EXTRA to intent.getStringExtra("intent.payload"),
                        SETTINGS_OPENING_FROM_EXTRA to intent.getStringExtra("SETTINGS_OPENING_FROM_EXTRA")
                ), null)
                j()
            }
        }
    }

    companion object {
        /**
         * These are argument keys. The intent key read for the last one is the literal text
         * "SETTINGS_OPENING_FROM_EXTRA", while this constant's value is "opened_from".
         */
        const val PROFILE_DATA_EXTRA = "profile"
        const val HIGHLIGHTED_ITEM_EXTRA = "highlighted_item"
        const val SETTINGS_OPENING_FROM_EXTRA = "opened_from"
    }
}
