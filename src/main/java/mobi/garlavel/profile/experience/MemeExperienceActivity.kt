/*
 * Shows the meme experience layout and lends its content view to MemeExperiencePresenter while the
 * activity is started. The presenter is attached in onStart with arguments read from the launching
 * intent and detached in onStop. The intent's profile parcelable and own-profile flag are copied
 * into a Bundle under the presenter's argument keys, so callers must fill EXTRA_PROFILE and
 * EXTRA_IS_OWN_PROFILE.
 */
package mobi.garlavel.profile.experience

import app.profile.experience.MemeExperiencePresenter
import bundle.ext.createBundle
import bundle.ext.BundleBuilder
import compat.isAtLeastTiramisu
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity

class MemeExperienceActivity : GarlaVelActivity() {

    @Inject
    lateinit var memeExperiencePresenter: MemeExperiencePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meme_experience_activity)
    }

    override fun onStart() {
        super.onStart()
        // Arguments are rebuilt from the intent on every start, so each attach after a stop sees
        // the same extras.
        memeExperiencePresenter.attach(findViewById(R.id.meme_experience_content_layout), buildArgs(intent))
    }

    override fun onStop() {
        memeExperiencePresenter.detach()
        super.onStop()
    }

    private fun buildArgs(intent: Intent): Bundle {
        return createBundle {
            populateArgs(intent, this)
        }
    }

    /**
     * On API 33 and up the typed getParcelableExtra overload is used, and older versions use the
     * untyped one. A missing profile extra gives null, and a missing flag gives false.
     */
    private fun populateArgs(intent: Intent, bundle: BundleBuilder) {
        bundle.putParcelable(
                "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_PROFILE",
                if (isAtLeastTiramisu()) {
                    intent.getParcelableExtra(EXTRA_PROFILE, Parcelable::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>(EXTRA_PROFILE)
                }
        )
        bundle.putBoolean(
                "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_IS_OWN_PROFILE",
                intent.getBooleanExtra(EXTRA_IS_OWN_PROFILE, false)
        )
    }

    companion object {

        /**
         * These are the intent keys callers set. They differ from the keys written into the
         * presenter's Bundle.
         */
        const val EXTRA_PROFILE = "intent.profile_experience"
        const val EXTRA_IS_OWN_PROFILE = "intent.is_own_profile"
    }
}
