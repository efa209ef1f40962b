// Stand-in for the fraud sensor SDK's collector of the device environment for a session: it senses and sends nothing.
package app.device;

final class DeviceInfoCollector {

    private DeviceInfoCollector() {
    }

    static void reportEnvironment(Tracker.BatteryInfo session) {
    }
}
