/*
 * Builds the backend URLs and signed request bodies the SDK uses, and sends them through an
 * HttpTransport. requestConfig fetches the configuration JSON. requestSession asks for a session
 * and turns the reply into a Tracker.BatteryInfo. sendData posts a measurement body to the
 * session's postback URL with extra query parameters. buildMeasureBody wraps environment data in
 * an sdk/android envelope and signs it with the given key. Results and most failures reach the
 * caller through the TouchCallback's onValue or onInputEvent rather than as exceptions.
 */
package app.device;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import w10.AndroidVersion;

class PostbackUrlBuilder implements AdListener2 {

    private final HttpTransport transport;

    private final String clientId;
    private final String baseUrl;
    private final Placeholder placeholder;

    PostbackUrlBuilder(
            final @NonNull String clientId,
            final @NonNull String baseUrl,
            final @NonNull HttpTransport transport,
            final @NonNull Placeholder placeholder) {

        this.transport = transport;
        this.clientId = clientId;
        this.baseUrl = baseUrl;
        this.placeholder = placeholder;
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding both sides in UTF-8, e.g.
     * {"a":"x y"} gives "a=x+y"; nested lists or maps are encoded via their toString, and HashMap
     * order leaves the pair order unspecified.
     */
    private String encodeParams(final @NonNull Map<String, Object> params) {

        final StringBuilder stringBuilder = new StringBuilder();

        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            try {
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append('=');
                stringBuilder.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this branch is not expected to
                // run.
                Log.e("DEBUG", e.getMessage());
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Maps by ordinal, not by name: ordinals 0, 1 and 2 give "avt", "acc" and "mkt". Reordering
     * Category2's constants changes the codes sent, and any other ordinal throws, which sendData
     * and requestSession turn into error messages.
     */
    private String productCode(final @NonNull Category2 product) throws Exception {

        String code;

        switch (product.ordinal()) {
            case 0:
                code = "avt";
                break;
            case 1:
                code = "acc";
                break;
            case 2:
                code = "mkt";
                break;
            default:
                throw new Exception("Unknown product");
        }

        return code;
    }

    public String buildMeasureBody(
            final @NonNull Category2 product,
            final @NonNull JSONObject envData,
            final @NonNull String secretKey,
            final @Nullable JSONObject rawData

    ) throws JSONException {

        // Builds {"sdk":{"android":{"data":envData,"product":...,"ct":rawData}}}, leaving out "ct"
        // when rawData is null.
        final JSONObject productData = new JSONObject();

        productData.put("data", envData);
        productData.put("product", product.getValue());

        if (null != rawData) {
            productData.put("ct", rawData);
        }

        final String json = new JSONObject().put("sdk", new JSONObject().put("android", productData)).toString();
        // Sdk.sendMeasure passes the session id as secretKey, so each body is signed with the key
        // of the session it belongs to.
        final Signer signer = new Signer(secretKey);

        return signer.sign(json);
    }

    /**
     * Recursively turns nested JSONArray and JSONObject values into List and Map so encodeParams
     * can stringify them; JSONObject.NULL and primitives are kept as they are.
     */
    List toList(final @NonNull JSONArray array) throws JSONException {

        final List<Object> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {

            Object value = array.get(i);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            list.add(value);

        }
        return list;
    }

    /**
     * Same recursion as toList, keyed by the object's own keys; the result is a HashMap, so the
     * original key order is not kept.
     */
    Map<String, Object> toMap(final @NonNull JSONObject jsonObject) throws JSONException {

        final Map<String, Object> map = new HashMap<>();
        final Iterator<String> keysItr = jsonObject.keys();

        while (keysItr.hasNext()) {

            final String key = keysItr.next();
            Object value = jsonObject.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            map.put(key, value);
        }

        return map;
    }

    @Override
    public void requestConfig(final @NonNull String sdkVersion, final @NonNull String sdkPolicyVersion, final @NonNull String appVersion, final TouchCallback callback) {

        // Config URL: client id, SDK version, app version and policy version each pass through
        // AndroidVersion.encode, and os is fixed to "a".
        final String initUrl = this.baseUrl
                + "/dcf?ci=" + AndroidVersion.encode(clientId)
                + "&v=" + AndroidVersion.encode(sdkVersion)
                + "&cv=" + AndroidVersion.encode(appVersion)
                + "&os=a"
                + "&pcv=" + AndroidVersion.encode(sdkPolicyVersion);

        try {

            final URL url = new URL(initUrl);

            this.transport.get(url, new HttpCallback() {
                @Override
                public void onSuccess(final String body) {
                    try {
                        // A body that is not valid JSON is reported as an empty NamedMessage; so
                        // is any exception thrown from callback.onValue itself, since it is caught
                        // by the same block.
                        callback.onValue(new JSONObject(body));
                    } catch (Exception e) {
                        e.getMessage();
                        callback.onInputEvent(new Message2.NamedMessage(""));
                    }
                }

                @Override
                public void onError(final HttpError error) {
                    // Transport failures are passed on with their status code (or -1) and message.
                    callback.onInputEvent(new Message2.CodedMessage(error.code, error.message));
                }
            });

        } catch (MalformedURLException e) {
            e.getMessage();
            Message2.TextMessage msg = new Message2.TextMessage("Invalid URL" + initUrl);
            callback.onInputEvent(msg);
        }

    }

    public void sendData(final @NonNull String postbackUrl, final @NonNull Category2 category, final @NonNull InteractionMode mode, final @NonNull byte[] data, final @Nullable JSONObject rawData, final TouchCallback callback) {

        try {
            final String encodedRawData = (null != rawData) ? ("&" + encodeParams(toMap(rawData))) : "";
            final String productTypeCode = "&pd=" + productCode(category);
            final String postDataUrl = postbackUrl + encodedRawData + productTypeCode + "&mo=" + mode.getCode();

            final URL url = new URL(postDataUrl);

            this.transport.post(url, data, new HttpCallback() {
                @Override
                public void onSuccess(final String body) {
                    // Success carries no value; the response text is ignored.
                    callback.onValue((Void)null);
                }

                @Override
                public void onError(final HttpError error) {
                    callback.onInputEvent(new Message2.CodedMessage(error.code, error.message));
                }

            });
        } catch (MalformedURLException e) {
            e.getMessage();
            callback.onInputEvent(new Message2.TextMessage("Unable to send data"));
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
            callback.onInputEvent(new Message2.TextMessage("Unable to send data"));
        }
    }

    public void requestSession(final @NonNull Category2 category, final @NonNull InteractionMode mode, final @NonNull int previousAttempts, final @NonNull DeviceType device, final TouchCallback callback) {

        try {

            // Session URL: unlike the other values, the attempt count and the device value are
            // appended without AndroidVersion.encode.
            final String initUrl = this.baseUrl
                    + "/gs?ci=" + AndroidVersion.encode(clientId)
                    + "&pd=" + AndroidVersion.encode(productCode(category))
                    + "&mo=" + AndroidVersion.encode(String.valueOf(mode.getCode()))
                    + "&attempt=" + previousAttempts
                    + "&de=" + device.value;

            final URL url = new URL(initUrl);

            this.transport.get(url, new HttpCallback() {
                @Override
                public void onSuccess(final String body) {
                    try {

                        final JSONObject json = new JSONObject(body);
                        // datatoken is optional and becomes null when absent; sid and postback are
                        // required, and a missing one throws JSONException, reported as an empty
                        // NamedMessage.
                        final String dataToken = json.has("datatoken") ? json.getString("datatoken") : null;

                        final Tracker.BatteryInfo session = new Tracker.BatteryInfo(json.getString("sid"), json.getString("postback"), dataToken);

                        callback.onValue(session);

                    } catch (JSONException e) {
                        e.getMessage();
                        callback.onInputEvent(new Message2.NamedMessage(""));
                    } catch (Exception e) {
                        // Any other exception, including one thrown from callback.onValue, ends
                        // here and no callback method is called.
                        e.getMessage();
                    }
                }

                @Override
                public void onError(final HttpError error) {
                    callback.onInputEvent(new Message2.CodedMessage(error.code, error.message));
                }
            });


        } catch (MalformedURLException e) {
            callback.onInputEvent(new Message2.TextMessage("Invalid URL" + e.getMessage()));
        } catch (Exception e) {
            // Reached when productCode throws for an ordinal it does not map.
            callback.onInputEvent(new Message2.TextMessage("Unknown product"));
        }

    }



}
