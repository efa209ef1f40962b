package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Told how a measurement the fraud sensor SDK sent ended: {@link #onFallback} with the answer's data when it went
 * through, {@link #onResult} with the failure status otherwise (the names as {@link Sdk} calls them).
 */
public interface ResponseListener {

    void onFallback(@Nullable JSONObject measureObject);

    void onResult(@NonNull StatusInfo info, @Nullable JSONObject measureObject);
}
