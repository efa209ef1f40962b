package app.di3;

import survey.SurveyDialogLauncher;
import inject.Factory;
import inject.Preconditions;

public final class ScreenProvider implements Factory<SurveyDialogLauncher> {
    public static SurveyDialogLauncher provide(ScreenFactory screenFactory ) {
        // The result of getSurveyStarter is returned as SurveyDialogLauncher.
        return Preconditions.checkNotNullFromProvides(screenFactory.getSurveyStarter());
    }
}
