/*
 * Opens the profile settings screen by placing ProfileSettingsFragment in a single-fragment
 * layout, with the fragment's arguments copied from launch intent extras.
 */
package com.common.profile.settings.common

import android.os.Bundle
import android.os.Parcelable
import app.androidutil.AndroidVersion
import bundle.ext.BundleBuilder
import co.briroto.x.R
import app.intent.BuilderFragmentFactory
import app.fragment.injection.Injector
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.profile.settings.mvi.ui.platform.ProfileSettingsFragment

class ProfileSettingsActivity : GarlaVelActivity() {
    @Inject
    lateinit var fragmentFactory: BuilderFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies must be in place before the fragment factory is installed
        Injector.injectActivity(this)
        // Set before super.onCreate because fragments restored after recreation are instantiated
        // during that call, and later they would come from the default factory instead.
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)

        setContentView(R.layout.single_fragment_activity)
        // On recreation the restored fragment keeps its original arguments, so the transaction
        // runs only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                // Passing the class rather than an instance lets the installed factory build the
                // fragment; the bundle carries the profile, the highlighted item taken from
                // INTENT_PAYLOAD and the opening source, each null when the extra is absent.
                replace(
                    R.id.fragment,
                    ProfileSettingsFragment::class.java,
                    BundleBuilder.build(
                        Pair(
                            PROFILE_ARG,
                            if (AndroidVersion.isAndroid13OrHigher()) {
                                intent.getParcelableExtra(
                                    INTENT_PROFILE,
                                    Parcelable::class.java
                                )
                            } else {
                                @Suppress("DEPRECATION") intent.getParcelableExtra(INTENT_PROFILE)

                            }
                        ),
                        Pair(
                            HIGHLIGHTED_ITEM_ARG,
                            intent.getStringExtra(INTENT_PAYLOAD)
                        ),
                        Pair(
                            "opened_from",
                            intent.getStringExtra(EXTRA_OPENED_FROM)
                        ),
                    )
                )
            }.commit()
        }
    }

    companion object {
        const val INTENT_PROFILE = "intent.profile"
        const val INTENT_PAYLOAD = "intent.payload"
        const val EXTRA_OPENED_FROM = "SETTINGS_OPENING_FROM_EXTRA"
        /**
         * Keys inside the fragment's argument bundle, separate from the intent extra keys above.
         */
        const val PROFILE_ARG = "profile"
        const val HIGHLIGHTED_ITEM_ARG = "highlighted_item"
    }
}
