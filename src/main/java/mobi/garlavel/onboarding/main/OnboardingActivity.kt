/*
 * Hosts the onboarding flow as a thin shell that forwards its lifecycle to an injected
 * OnboardingController. The controller is attached on create with any saved state, paused, resumed
 * once fragments resume, asked to save state, and detached on destroy. Back presses go to the
 * controller. An activity result with request code 10 is passed to OnboardingScreenInteractions.
 */
package mobi.garlavel.onboarding.main

import onboarding.OnboardingController
import onboarding.OnboardingScreenInteractions
import android.content.Intent
import android.os.Bundle
import injection.Injector
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import onboardingui.OnboardingFragmentFactory

class OnboardingActivity : GarlaVelActivity() {

    @Inject
    lateinit var onboardingController: OnboardingController
    @Inject
    lateinit var fragmentFactory: OnboardingFragmentFactory
    @Inject
    lateinit var onboardingScreenInteractions: OnboardingScreenInteractions

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTHORIZATION_REQUEST_CODE) {
            onboardingScreenInteractions.onAuthorizationResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because the lateinit fields are read on the next lines; reading
        // one before inject would throw UninitializedPropertyAccessException.
        Injector.inject(this)

        // The z1 call with the factory runs before super.onCreate, so it precedes anything the
        // base onCreate does with the fragment manager.
        supportFragmentManager.z1(fragmentFactory)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.oboarding_activity)

        onboardingController.attach(savedInstanceState)
    }

    override fun onDestroy() {
        onboardingController.detach()

        super.onDestroy()
    }

    override fun onPause() {
        onboardingController.pause()

        super.onPause()
    }

    /**
     * The controller resumes after super.onResumeFragments, so fragments are already resumed when
     * it runs.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        onboardingController.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        onboardingController.saveState(outState)
    }

    /**
     * Always returns true; the controller alone decides what a back press does.
     */
    override fun handleBackPressed(): Boolean {
        onboardingController.handleBackPressed()

        return true
    }

    companion object {

        /**
         * Any other request code skips the authorization callback.
         */
        const val AUTHORIZATION_REQUEST_CODE = 10
    }
}
