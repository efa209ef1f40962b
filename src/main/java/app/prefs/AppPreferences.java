/*
 * Process-wide single instance of a PrefsEditor whose name is the package name with dots turned
 * into underscores, so a.b.c becomes a_b_c. init builds it on the first call only, later calls
 * ignore their arguments, and getInstance returns null before init.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import cache.PrefsEditor;

public final class AppPreferences extends PrefsEditor {

    private static volatile AppPreferences instance;

    @SuppressLint("CommitPrefEdits")
    private AppPreferences(@NonNull final Context context, final Gson gson) {
        super(gson, context.getPackageName().replace('.', '_'));
    }

    public static AppPreferences init(final Context context, final Gson gson) {
        if (instance == null) {
            instance = new AppPreferences(context, gson);
        }
        return getInstance();
    }

    public static AppPreferences getInstance() {
        return instance;
    }
}
