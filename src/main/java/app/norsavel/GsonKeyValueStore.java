/*
 * Typed get and put turn objects into JSON text through Gson and store that text with getString
 * and putString. The two pairs therefore share one key space in the same SharedPreferences. Writes
 * go through apply, which updates memory at once and persists in the background.
 */
package app.norsavel;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.snapchat.kit.sdk.core.security.KeyValueStore;

/**
 * Key-value store backed by {@link SharedPreferences}; objects are stored as Gson JSON.
 */
public final class GsonKeyValueStore implements KeyValueStore {

    @NonNull
    private final SharedPreferences preferences;

    @NonNull
    private final Gson gson;

    public GsonKeyValueStore(@NonNull SharedPreferences preferences, @NonNull Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    @Nullable
    @Override
    public final <T> T get(@NonNull String key, Class<T> clazz) {
        // A missing key returns the null default, so get returns null without parsing anything.
        final String repr = getString(key, null);
        if (repr == null) {
            return null;
        }
        try {
            // A stored value that fails to parse is removed, so the next get on that key returns
            // null straight away. put(key, null) stores the text "null", which parses back to
            // null.
            return gson.fromJson(repr, clazz);
        } catch (JsonParseException e) {
            // The stored value cannot be parsed; discard it.
            clearEntry(key);
        }
        // Reached only after a parse failure.
        return null;
    }

    @Override
    public final void put(@NonNull String key, Object value) {
        putString(key, gson.toJson(value));
    }

    @Override
    public final void clearEntry(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }

    @Nullable
    @Override
    public final String getString(@NonNull String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public final void putString(@NonNull String key, @Nullable String value) {
        // SharedPreferences treats a null value here the same as removing the key.
        preferences.edit().putString(key, value).apply();
    }

}
