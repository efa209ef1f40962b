/*
 * Static factories that build a new default survey helper on every call and return it typed by its
 * interface.
 */
package app.di.component

import survey.DefaultShareHandler
import survey.ShareHandler
import survey.SurveyDialogLauncher
import survey.SurveyDialogLauncherImpl

internal interface Services {

    companion object {
        @JvmStatic
        fun createMapper(): ShareHandler = DefaultShareHandler()

        @JvmStatic
        fun createRepository(): SurveyDialogLauncher = SurveyDialogLauncherImpl()
    }
}
