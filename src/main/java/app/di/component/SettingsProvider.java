/*
 * Supplies a SurveyDialogLauncher from Services.createRepository(), throwing when that call
 * returns null.
 */
package app.di.component;

import survey.SurveyDialogLauncher;

public final class SettingsProvider {

    public static SurveyDialogLauncher createSettings() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(Services.createRepository());
    }
}
