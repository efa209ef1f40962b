// Stand-in for the fraud sensor SDK's product manager: it keeps the current measure's state. A product is available
// when the session config lists it; the product and mode asked for are then kept for the measure. reset forgets all.
package app.device;

import org.json.JSONObject;

final class ProductManager implements ExtraMarker {

    private final SensorCallback config;
    private Category2 category;
    private InteractionMode mode;
    private JSONObject data;
    private ResponseListener callback;
    private Tracker.BatteryInfo session;

    ProductManager(SensorCallback config) {
        this.config = config;
    }

    @Override
    public boolean isAvailable(Category2 category, InteractionMode mode) {
        if (!config.isListed(category)) return false;
        this.category = category;
        this.mode = mode;
        return true;
    }

    @Override
    public Category2 getCategory() {
        return category;
    }

    @Override
    public InteractionMode getMode() {
        return mode;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public ResponseListener getCallback() {
        return callback;
    }

    @Override
    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public Tracker.BatteryInfo getSession() {
        return session;
    }

    @Override
    public void setSession(Tracker.BatteryInfo session) {
        this.session = session;
    }

    @Override
    public void reset() {
        category = null;
        mode = null;
        data = null;
        callback = null;
        session = null;
    }
}
