/*
 * Passes the WindowManager to DisplayModule.createFrameIntervalProvider and returns the
 * WindowHelper it builds; a null result throws NullPointerException.
 */
package app.di3;

import android.view.WindowManager;

import display.WindowHelper;

public final class WindowHelperFactory {
    public static WindowHelper provideWindowHelper(DisplayModule displayModule, WindowManager windowManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(displayModule.createFrameIntervalProvider(windowManager));
    }
}
