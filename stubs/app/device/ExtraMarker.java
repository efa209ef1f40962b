// Stand-in for the fraud sensor SDK's contract of the current measure's state (what Sdk keeps in productManager):
// the product and mode, the caller's data and listener, and the server's session.
package app.device;

import org.json.JSONObject;

public interface ExtraMarker {

    boolean isAvailable(Category2 category, InteractionMode mode);

    Category2 getCategory();

    InteractionMode getMode();

    JSONObject getData();

    void setData(JSONObject data);

    ResponseListener getCallback();

    void setCallback(ResponseListener callback);

    Tracker.BatteryInfo getSession();

    void setSession(Tracker.BatteryInfo session);

    /** Forgets the finished measure. */
    void reset();
}
