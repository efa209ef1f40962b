/*
 * Reports ad impressions through a shared singleton. trackImpression first asks Sdk whether the
 * ADS category is enabled. It then builds a JSON payload from the ad's fields, the device type and
 * the app's package name. The payload goes to the inherited sendPassive along with the optional
 * listener. When the check fails, nothing is sent and the listener is not called.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsImpressionTracker extends AbstractSender {

    /**
     * The shared instance, built once with its own RequestDispatcher.
     */
    public static final AdsImpressionTracker INSTANCE = new AdsImpressionTracker(new RequestDispatcher());

    AdsImpressionTracker(final RequestDispatcher sender) {
        super(Category2.ADS, sender);
    }

    private JSONObject buildPayload(
            final @NonNull AdConfig ad,
            final @NonNull AdConfig.TrackingEvent event,
            final @Nullable JSONObject dataJson) {

        // A caller-supplied dataJson is filled in place, so the caller's object changes and any of
        // its keys with the same names are overwritten.
        JSONObject payload = (null != dataJson) ? dataJson : new JSONObject();

        final Context context = Sdk.getContext();

        try {
            // JSONObject.put returns the same object, so the chain adds every key to one payload;
            // a null value, such as a missing format or size, removes that key instead of storing
            // null.
            payload =
                    payload.put("sr", ad.description)
                    .put("pp", ad.tagline)
                    .put("ac", ad.unitId)
                    .put("ai", ad.contentUrl)
                    .put("pi", ad.name)
                    .put("de", DeviceType.detect(context).value)
                    .put("md", (null != ad.format) ? ad.format.value : null)
                    .put("dm", (null != ad.size) ? ad.size.label : null)
                    .put("et", event.code)
                    .put("ap", context.getPackageName());
        } catch (JSONException e) {
            // If a put fails, the payload keeps only the keys added before the failing one and is
            // still returned.
            Log.e("DEBUG", e.getMessage());
        }

        return payload;
    }

    public void trackImpression(
        final @NonNull AdConfig ad, final @Nullable ResponseListener listener,
        final @Nullable JSONObject dataJson) {

        // A non-zero code means the SDK is not READY or the ADS category is not enabled in the
        // config (see Sdk.checkProduct).
        final StatusInfo checkProduct = Sdk.checkProduct(this.category);
        if (checkProduct.getCode() != 0) {
            return;
        } else {
            sendPassive(buildPayload(ad, AdConfig.TrackingEvent.IMPRESSION, dataJson), listener);
        }
    }
}
