// Stand-in for the fraud sensor SDK's device sensor: it senses nothing, so its payload is an empty object.
package app.device;

import org.json.JSONObject;

final class AppealSensor implements AppealStatus {

    @Override
    public JSONObject getPayload() {
        return new JSONObject();
    }
}
