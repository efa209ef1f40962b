/*
 * Runs the onboarding flow and forwards each lifecycle event to an injected OnboardingPresenter.
 * Injection and the fragment factory are set before the base onCreate so that restored fragments
 * are built by the factory. Saved state goes through the presenter on create and on save. A result
 * for request code 10 emits onboarding completion.
 */
package com.common.onboarding.main

import javax.inject.Inject
import android.content.Intent
import android.os.Bundle
import hints.ExtraLayoutSpaceHint
import app.telmevia.providers.BuilderFragmentFactory
import app.fragment.injection.Injector
import app.onboarding.OnboardingEvents
import app.onboarding.OnboardingPresenter
import co.briroto.x.R
import mobi.garlavel.app.GarlaVelActivity

class OnboardingActivity : GarlaVelActivity() {
    @Inject
    internal lateinit var onboardingController: OnboardingPresenter
    @Inject
    lateinit var fragmentFactory: BuilderFragmentFactory
    @Inject
    internal lateinit var onboardingScreenInteractions: OnboardingEvents

    override fun onCreate(savedInstanceState: Bundle?) {
        // This has to come before the factory is assigned, and the factory before super.onCreate,
        // because super.onCreate recreates saved fragments through the factory.
        Injector.injectActivity(this)
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        onboardingController.restoreState(savedInstanceState)
    }

    @ExtraLayoutSpaceHint
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Completion is emitted for request code 10 whatever the resultCode is, and even when data
        // is null.
        if (requestCode == 10) {
            onboardingScreenInteractions.emitComplete()
        }
    }

    override fun onDestroy() {
        onboardingController.detach()
        super.onDestroy()
    }

    override fun onPause() {
        // This runs on every pause, not only when the user leaves the flow.
        onboardingController.navigateToSettings()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // This is called each time fragments resume, after the base class has resumed them.
        onboardingController.navigateBack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its state after the base has saved fragment state into the same
        // bundle.
        onboardingController.saveState(outState)
    }

    override fun handleBackPressed(): Boolean {
        // The back press is always reported as handled, so the base activity's default back action
        // never runs from here.
        onboardingController.navigateToLogin()
        return true
    }

    companion object
}
