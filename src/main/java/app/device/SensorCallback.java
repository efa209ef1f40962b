package app.device;

import org.json.JSONObject;

/**
 * The fraud sensor's session config as {@link Sdk} uses it: the stored policy version sent with the config request,
 * the server's config kept with the client id, whether it disables the SDK, and which products it enables.
 */
public interface SensorCallback {

    String loadStoredPolicy();

    void update(JSONObject config, String clientId);

    boolean isReady();

    boolean isListed(Category2 product);
}
