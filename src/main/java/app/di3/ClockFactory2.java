package app.di3;

import config.ConfigProvider;
import configuration.ConfigSource;

public final class ClockFactory2 implements d30.c_2<ConfigProvider> {
    /**
     * Calls a static AppModule method, so no module instance is needed.
     */
    public static ConfigProvider provideClock(ConfigSource configSource) {
        return d30.e_2.d(AppModule.provideSurveyController(configSource));
    }
}
