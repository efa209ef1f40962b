package mobi.garlavel.onboarding.classifier

import javax.inject.Inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.OnboardingEvents
import app.onboarding.criteria.OldOrNewUserClassifierCriterion
import co.briroto.x.R
import co.milavia.bricks.extras.fragment.BaseFragment
import ei0.NewUserPreferences

/**
 * The onboarding step that asks the user about themselves, under the tag UserClassifierFeatureController names: new
 * to the app or not. The answer is the new-user flag (sent with the featured feed's requests as is_new); once it is
 * given the step is not asked again and the onboarding moves on. A BaseFragment, so that the fragment component
 * injects it.
 */
class UserClassifierFragment : BaseFragment() {
    @Inject
    lateinit var newUserPreferences: NewUserPreferences
    @Inject
    lateinit var criterion: OldOrNewUserClassifierCriterion
    @Inject
    lateinit var onboardingEvents: OnboardingEvents

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_classifier, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.userClassifierNew).setOnClickListener { classify(true) }
        view.findViewById<View>(R.id.userClassifierOld).setOnClickListener { classify(false) }
    }

    private fun classify(isNewUser: Boolean) {
        newUserPreferences.isNewUser = isNewUser
        criterion.markClassified()
        onboardingEvents.emitComplete()
    }
}
