// Stand-in for the fraud sensor SDK's session tracker: it keeps the SDK's requests, config and device type but asks
// the server for no session, so a measure's callback is never called (the stand-in SessionConfig lists no product,
// so no measure gets this far).
package app.device;

final class SessionTracker implements Tracker {

    private final AdListener2 requests;
    private final SensorCallback config;
    private final DeviceType device;

    SessionTracker(AdListener2 requests, SensorCallback config, DeviceType device) {
        this.requests = requests;
        this.config = config;
        this.device = device;
    }

    @Override
    public void start(Category2 category, InteractionMode mode, Callback callback) {
    }
}
