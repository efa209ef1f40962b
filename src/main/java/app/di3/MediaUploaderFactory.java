/*
 * Builds a MediaUploader through ScreenFactory.createToolbarMenuController, forwarding the
 * preferences and toolbar menu interactions in declared order; a null return throws
 * NullPointerException.
 */
package app.di3;

import app.prefs.AppPreferences;
import toolbar.ToolbarMenuInteractions;
import upload.MediaUploader;

public final class MediaUploaderFactory {
    public static MediaUploader provideMediaUploader(ScreenFactory screenFactory, AppPreferences appPreferences, ToolbarMenuInteractions toolbarMenuInteractions) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.createToolbarMenuController(appPreferences, toolbarMenuInteractions));
    }
}
