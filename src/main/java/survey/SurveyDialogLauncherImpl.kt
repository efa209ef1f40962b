/*
 * Shows the survey dialog by adding its fragment class in a new fragment transaction.
 */
package survey

import androidx.fragment.app.FragmentManager
import mobi.garlavel.survey.ui.platform.SurveyDialogFragment

class SurveyDialogLauncherImpl : SurveyDialogLauncher {
    override fun showDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // The fragment is created from its class with no arguments and no container, under a tag
        // that findFragmentByTag can look up.
        transaction.add(SurveyDialogFragment::class.java, null, "SurveyDialogFragment")
        transaction.commit()
    }
}
