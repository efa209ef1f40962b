/*
 * Shows a profile's meme experience screen by inflating its layout and handing the root view to an
 * injected presenter. The presenter is attached in onStart with arguments built from the launching
 * intent and detached in onStop, so it stays bound only while the activity is started.
 */
package com.common.profile.experience

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.androidutil.AndroidVersion
import bundle.ext.createBundle
import co.briroto.x.R
import app.profile.experience.MemeExperiencePresenter
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity

class MemeExperienceActivity : GarlaVelActivity() {

    @Inject
    lateinit var memeExperiencePresenter: MemeExperiencePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meme_experience_layout)
    }

    override fun onStart() {
        super.onStart()
        // Arguments are rebuilt from the current intent on every start, so each attach gets the
        // same profile and own-profile flag.
        memeExperiencePresenter.attach(findViewById(R.id.memeExperienceLayout), buildArguments(intent))
    }

    override fun onStop() {
        memeExperiencePresenter.detach()
        super.onStop()
    }

    /**
     * Copies the two intent extras under the presenter's argument keys; a missing profile extra is
     * stored as null and a missing own-profile flag as false.
     */
    private fun buildArguments(intent: Intent): Bundle =
        createBundle {
            putParcelable(
                "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_PROFILE",
                if (AndroidVersion.isAndroid13OrHigher()) {
                    // On Android 13 and above the typed overload is used; older versions fall back
                    // to the deprecated untyped call.
                    intent.getParcelableExtra(
                        INTENT_PROFILE_EXPERIENCE,
                        Parcelable::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(INTENT_PROFILE_EXPERIENCE)
                }
            )
            putBoolean(
                "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_IS_OWN_PROFILE",
                intent.getBooleanExtra(INTENT_IS_OWN_PROFILE,
                    false)
            )
        }

    companion object {
        const val INTENT_PROFILE_EXPERIENCE = "intent.profile_experience"
        const val INTENT_IS_OWN_PROFILE = "intent.is_own_profile"
    }
}
