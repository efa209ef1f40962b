/*
 * Contract for showing the survey dialog through a given FragmentManager.
 */
package survey

import androidx.fragment.app.FragmentManager

interface SurveyDialogLauncher {
    fun showDialog(fragmentManager: FragmentManager)
}
