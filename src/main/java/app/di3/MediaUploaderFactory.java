package app.di3;

import app.prefs.AppPreferences;
import toolbar.ToolbarMenuInteractions;
import upload.MediaUploader;

public final class MediaUploaderFactory implements d30.c_2<MediaUploader> {
    /**
     * Passes the preferences and the menu interactions, both resolved, to
     * createToolbarMenuController in that order.
     */
    public static MediaUploader provideMediaUploader(ScreenFactory screenFactory, AppPreferences appPreferences, ToolbarMenuInteractions toolbarMenuInteractions) {
        return d30.e_2.d(screenFactory.createToolbarMenuController(appPreferences, toolbarMenuInteractions));
    }
}
