/*
 * Pulls the "native" section from a config JSON and turns its "data" object into
 * RefJsonConfigQuanoFenDetails with Gson.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.quanofen.RefJsonConfigQuanoFenDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class NativeAdConfig {

    public final Gson gson;
    public JSONObject nativeConfig;
    public RefJsonConfigQuanoFenDetails adNetworkDetails;

    public NativeAdConfig(JSONObject configData) {
        gson = new GsonBuilder().create();
        // Defaults to an empty object, so a null config or one without "native" still loads
        // details without a null check.
        nativeConfig = new JSONObject();
        if (configData != null && configData.optJSONObject("native") != null) {
            nativeConfig = configData.optJSONObject("native");
        }
        loadAdNetworkDetails();
    }

    @NonNull
    public RefJsonConfigQuanoFenDetails getAdNetworkDetails() {
        return adNetworkDetails;
    }

    public final void loadAdNetworkDetails() {
        JSONObject data = nativeConfig.optJSONObject("data");
        // With no "data" object the details are default-constructed, so getAdNetworkDetails has a
        // value after construction either way.
        if (data == null) {
            adNetworkDetails = new RefJsonConfigQuanoFenDetails();
        } else {
            adNetworkDetails = gson.fromJson(data.toString(), RefJsonConfigQuanoFenDetails.class);
        }
    }
}
