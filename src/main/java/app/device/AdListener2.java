package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sensor's requests to its server, as the SDK calls them on its session: the config request,
 * the signed measurement body and the posting of the data.
 */
interface AdListener2 {

    void requestConfig(@NonNull String sdkVersion, @NonNull String sdkPolicyVersion, @NonNull String appVersion, TouchCallback callback);

    String buildMeasureBody(@NonNull Category2 product, @NonNull JSONObject envData, @NonNull String secretKey, @Nullable JSONObject rawData) throws JSONException;

    void sendData(@NonNull String postbackUrl, @NonNull Category2 category, @NonNull InteractionMode mode, @NonNull byte[] data, @Nullable JSONObject rawData, TouchCallback callback);
}
