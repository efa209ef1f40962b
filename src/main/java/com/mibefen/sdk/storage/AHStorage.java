/*
 * Keeps one private SharedPreferences file and a files directory as a process-wide store. The
 * first getOrCreate builds the instance through the nested factory from the application context,
 * and the constructor fills the static preferences, editor and filesDirPath fields that every
 * instance method reads and writes. Objects, maps and wrappers are stored as Gson JSON strings and
 * parsed back on read, with missing keys giving an empty container. getInstance and getConfig
 * return null until getOrCreate has run once. markUpdated and readFile link files under
 * filesDirPath to flags kept in the preferences.
 */
package com.mibefen.sdk.storage;

import com.google.gson.internal.$Gson$Types;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.ConfigStore;
import sdk.internal.core.ErrorUtils;
import sdk.internal.core.FileUtils;
import sdk.internal.core.LogType;
import sdk.internal.core.Logger;
import sdk.internal.core.Reporter;
import sdk.internal.core.StorageWrapper;

public class AHStorage {

    /**
     * Static, so building a second AHStorage replaces the preferences and editor used by every
     * instance.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static AHStorage instance;

    public static String filesDirPath;

    public static ConfigStore config;

    @SuppressLint("CommitPrefEdits")
    public AHStorage(@NonNull Context context) {
        preferences = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE);
        // One shared editor serves every write, so edits from different callers go into the same
        // pending batch until it is applied.
        editor = preferences.edit();
        // Local files are read from the GEFiles folder inside the app's private files directory.
        filesDirPath = context.getFilesDir() + "/GEFiles";
    }

    @NonNull
    public static AHStorage getOrCreate(@NonNull Context context) {
        if (instance == null) {
            // Set only on the first call, so later calls ignore their context and return the same
            // object.
            instance = new AHStorageFactory(context)
                    .build();
            // Config is loaded only together with the first instance, so it stays null until then.
            config = ConfigStore.from(context);
        }
        return instance;
    }

    @NonNull
    public static ConfigStore getConfig() {
        return config;
    }

    public void putString(@NonNull String key, String value) {
        // apply writes to disk in the background and returns at once.
        editor.putString(key, value).apply();
    }

    public void putStringSync(@NonNull String key, String value) {
        // commit writes to disk before returning, unlike putString; its success result is
        // discarded.
        editor.putString(key, value).commit();
    }

    public void putBoolean(@NonNull String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void putLong(@NonNull String key, long value) {
        editor.putLong(key, value).apply();
    }

    @Nullable
    public String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @NonNull
    public static AHStorage getInstance() {
        return instance;
    }

    public void remove(@NonNull String key) {
        editor.remove(key).apply();
    }

    public <T> void putObject(@NonNull String key, T object, @NonNull Type typeOfObject) {
        try {
            if (object == null) {
                // Per the SharedPreferences contract, a null string value removes the key, so a
                // null object reads back as absent.
                editor.putString(key, null).apply();
            } else {
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(object, typeOfObject);
                putString(key, json);
            }
        } catch (JsonIOException e) {
            // Only Gson I/O failures are logged here; other exceptions from serialisation reach
            // the caller.
            Logger.logException(e);
        }
    }

    public <K, V> void putMap(String key, Map<K, V> map, Class<K> keyClass, Class<V> valuesClass) {
        Type mapType = TypeToken.getParameterized(Map.class, keyClass, valuesClass).getType();
        // Non-HashMap maps are copied so the stored JSON matches the HashMap type that getMap
        // parses.
        if (!(map instanceof HashMap)) {
            map = new HashMap<>(map);
        }
        putObject(key, map, mapType);
    }

    public <I> void putWrapper(@NonNull String key, @NonNull StorageWrapper<I> value) {
        try {
            putObject(key, value, new TypeToken<StorageWrapper<I>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Any RuntimeException while building the type or serialising is logged rather than
            // thrown.
            Logger.logException(e);
        }
    }

    public void putDouble(@NonNull String key, @Nullable Double value) {
        if (value == null) {
            // A null value is stored as 0.0.
            value = 0.0d;
        }
        // Stored as a float, so precision is lost: 0.1d is kept as 0.1f and must be read back with
        // getFloat.
        editor.putFloat(key, value.floatValue()).apply();
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void removeAll(String... keys) {
        // No keys means nothing to apply.
        if (keys.length < 1) {
            return;
        }
        for (String key : keys) {
            editor.remove(key);
        }
        // All removals go out in a single apply.
        editor.apply();
    }

    @NonNull
    public <T> StorageWrapper<T> getWrapper(String key, Class<T> wrapperClass) {
        // Returned as is when the key is missing or both parses fail.
        StorageWrapper<T> wrapper = new StorageWrapper<>();
        try {
            try {
                Gson gson = new GsonBuilder().create();
                String fetchedWrapper = preferences.getString(key, null);
                if (fetchedWrapper != null) {
                    // Parses the JSON as StorageWrapper parameterised with wrapperClass.
                    wrapper = gson.fromJson(fetchedWrapper, $Gson$Types.newParameterizedTypeWithOwner(null, StorageWrapper.class, wrapperClass));
                }
            } catch (JsonSyntaxException | JsonIOException e) {
                // Parsing is retried once with a fresh Gson instance
                Gson gson = new GsonBuilder().create();
                String fetchedWrapper = preferences.getString(key, null);
                if (fetchedWrapper != null) {
                    wrapper = gson.fromJson(fetchedWrapper, $Gson$Types.newParameterizedTypeWithOwner(null, StorageWrapper.class, wrapperClass));
                }
            }
        } catch (RuntimeException e) {
            // A failed retry lands here; it is logged, reported at debug level, and the empty
            // wrapper is returned.
            Logger.logException(e);
            Reporter.report(LogType.DEBUG, ErrorUtils.describe(e));
        }
        return wrapper;
    }

    public <K, V> Map<K, V> getMap(String key, Class<K> keyClass, Class<V> valuesClass) {
        Map<K, V> map = new HashMap<>();
        try {
            Gson gson = new GsonBuilder().create();
            String fetchedMap = preferences.getString(key, null);
            if (fetchedMap != null) {
                // Parsed as a HashMap of the given key and value classes, matching what putMap
                // stores.
                map = gson.fromJson(fetchedMap,
                        $Gson$Types.newParameterizedTypeWithOwner(null, HashMap.class, keyClass, valuesClass));
            }
        } catch (JsonSyntaxException e) {
            // Parsing is retried once with a fresh Gson instance
            Gson gson = new GsonBuilder().create();
            String fetchedMap = preferences.getString(key, null);
            if (fetchedMap != null) {
                // A syntax error in this retry is not caught and reaches the caller.
                map = gson.fromJson(fetchedMap,
                        $Gson$Types.newParameterizedTypeWithOwner(null, HashMap.class, keyClass, valuesClass));
            }
        }
        return map;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void markUpdated(String fileName, String fileKey, String settingsKey, String lastUpdatedSettingsKey) {
        // The flag and the time in milliseconds are written only when FileUtils reports the file
        // as changed.
        if (FileUtils.isChanged(filesDirPath, fileKey, fileName)) {
            putBoolean(settingsKey, true);
            putLong(lastUpdatedSettingsKey, System.currentTimeMillis());
        }
    }

    @NonNull
    public String readFile(@NonNull String fileName, @NonNull String settingsKey) {
        try {
            return FileUtils.readFile(filesDirPath, fileName);
        } catch (Exception e) {
            // Corruption is reported only when the settings flag is set, such as after markUpdated
            // saw a change.
            if (getBoolean(settingsKey, false)) {
                Reporter.report(LogType.FILE_CORRUPTED, "Couldn't read local file: " + "'" + filesDirPath + "/" + fileName + "'" + "\n" + e.getMessage());
            }
            Logger.logException(e);
        }
        // Any read failure yields an empty string, never null.
        return "";
    }

    public static class AHStorageFactory {

        public final WeakReference<Context> contextRef;

        public AHStorageFactory(@NonNull Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // The application context is held weakly, so the factory keeps no reference to the
            // caller's context.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }

        public AHStorage build() {
            return new AHStorage(contextRef.get());
        }
    }
}
