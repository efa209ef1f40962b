/*
 * Returns a ConfigProvider from static AppModule.provideSurveyController, so no module instance is
 * taken; a null result throws.
 */
package app.di3;

import config.ConfigProvider;
import configuration.ConfigSource;

public final class ClockFactory2 {
    public static ConfigProvider provideClock(ConfigSource configSource) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.provideSurveyController(configSource));
    }
}
