package mobi.garlavel.onboarding.classifier

import androidx.fragment.app.Fragment

/**
 * The onboarding step that asks the user about themselves, under the tag UserClassifierFeatureController names.
 */
class UserClassifierFragment : Fragment()
