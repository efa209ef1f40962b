// Stand-in for the fraud sensor SDK's session config: it keeps the config the server sent and the client id, but
// without the SDK's config reader it reads nothing from it: no product is listed as enabled, the SDK is never
// disabled by it, and no policy version is stored on the device (an empty one is sent).
package app.device;

import org.json.JSONObject;

final class SessionConfig implements SensorCallback {

    private final ConfigStore store;
    private final ConfigReader reader;
    private JSONObject config;
    private String clientId;

    SessionConfig(ConfigStore store, ConfigReader reader) {
        this.store = store;
        this.reader = reader;
    }

    @Override
    public boolean isListed(Category2 product) {
        return false;
    }

    @Override
    public String loadStoredPolicy() {
        return "";
    }

    @Override
    public void update(JSONObject config, String clientId) {
        this.config = config;
        this.clientId = clientId;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
