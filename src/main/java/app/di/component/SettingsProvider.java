package app.di.component;

import survey.SurveyDialogLauncher;

public final class SettingsProvider implements d30.c_2<SurveyDialogLauncher> {

    /**
     * Returns the launcher from Services.createRepository(); used by LazyProvider id 0.
     */
    public static SurveyDialogLauncher createSettings() {
        return d30.e_2.d(Services.createRepository());
    }
}
