package mobi.garlavel.onboarding.terms

import androidx.fragment.app.Fragment

/**
 * The onboarding step that shows the terms of service.
 */
class TermsOfServiceOnboardingFragment : Fragment()
