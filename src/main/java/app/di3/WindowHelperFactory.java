package app.di3;

import android.view.WindowManager;

import display.WindowHelper;

public final class WindowHelperFactory implements d30.c_2<WindowHelper> {
    public static WindowHelper provideWindowHelper(DisplayModule displayModule, WindowManager windowManager) {
        // Builds the helper from the WindowManager through createFrameIntervalProvider.
        return d30.e_2.d(displayModule.createFrameIntervalProvider(windowManager));
    }
}
