// Stand-in for the fraud sensor SDK's contract of the device data it senses, sent as the measure's "data".
package app.device;

import org.json.JSONObject;

public interface AppealStatus {

    JSONObject getPayload();
}
