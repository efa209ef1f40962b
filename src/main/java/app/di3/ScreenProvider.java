/*
 * Returns the SurveyDialogLauncher from ScreenFactory.getSurveyStarter, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import survey.SurveyDialogLauncher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenProvider {
    public static SurveyDialogLauncher provide(ScreenFactory screenFactory ) {
        return Preconditions.checkNotNullFromProvides(screenFactory.getSurveyStarter());
    }
}
