// Stand-in for the fraud sensor SDK's postback listener: in ACTIVE mode Sdk hands it the session id, the data token
// and the signed device data for the app to pass on to its own server.
package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface AdSize2 {

    void send(@NonNull String sid, @Nullable String token, @NonNull String encodedDeviceData, @Nullable JSONObject data);
}
