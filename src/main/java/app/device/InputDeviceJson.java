package app.device;

import android.view.InputDevice;
import android.view.InputEvent;

import org.json.JSONObject;

/**
 * Builds a JSON description of the device that produced an input event.
 */
abstract class InputDeviceJson {
    /**
     * Returns an empty object when the event has no device. If any put throws, the exception is
     * dropped and the partly filled object is returned, so callers must tolerate any key being
     * absent.
     */
    static JSONObject deviceToJson(InputEvent event) {
        JSONObject result = new JSONObject();
        InputDevice inputDevice = event.getDevice();
        if (inputDevice != null) {
            int sources = inputDevice.getSources();
            JSONObject sourceFlags = new JSONObject();
            // Each mask is a full Android InputDevice source constant (this one is
            // SOURCE_KEYBOARD) and includes a class bit that other constants share. A flag is set
            // only when every bit of its mask is present, so a gamepad reporting 0x401 sets
            // neither the keyboard nor the dpad flag.
            int keyboard = sources & 0x101;
            try {
                // Only matching flags are written, each with the value 1. A source that does not
                // match gets no key at all, not a 0.
                if (keyboard == 0x101) {
                    sourceFlags.put(JsonKeys.keyboardKey, 1);
                }
                if ((sources & 0x201) == 0x201) {
                    sourceFlags.put(JsonKeys.dpadKey, 1);
                }
                if ((sources & 0x1002) == 0x1002) {
                    sourceFlags.put(JsonKeys.touchscreenKey, 1);
                }
                if ((sources & 0x2002) == 0x2002) {
                    sourceFlags.put(JsonKeys.mouseKey, 1);
                }
                if ((sources & 0x4002) == 0x4002) {
                    sourceFlags.put(JsonKeys.stylusKey, 1);
                }
                if ((0x10004 & sources) == 0x10004) {
                    sourceFlags.put(JsonKeys.trackballKey, 1);
                }
                if ((0x20004 & sources) == 0x20004) {
                    sourceFlags.put(JsonKeys.mouseRelativeKey, 1);
                }
                if ((0x100008 & sources) == 0x100008) {
                    sourceFlags.put(JsonKeys.touchpadKey, 1);
                }
                if ((0x1000010 & sources) == 0x1000010) {
                    sourceFlags.put(JsonKeys.joystickKey, 1);
                }
                if ((sources & 0x401) == 0x401) {
                    sourceFlags.put(JsonKeys.gamepadKey, 1);
                }
                // Stored even when no flag matched, as an empty nested object.
                result.put(JsonKeys.sourcesKey, sourceFlags);
                // Stored as a JSON boolean, unlike the 1/0 integers used for the external state
                // and the source flags.
                result.put(JsonKeys.virtualKey, inputDevice.isVirtual());
                result.put(JsonKeys.controllerNumberKey, inputDevice.getControllerNumber());
                // isExternal() is only available above API 28
                if (DeviceEnv.sdkVersion.intValue() > 28) {
                    result.put(JsonKeys.externalKey, inputDevice.isExternal() ? 1 : 0);
                    // Returning here skips the -1 below, which would otherwise overwrite the value
                    // just stored under the same key.
                    return result;
                }
                // -1 marks the external state as unknown on API 28 and below, where isExternal is
                // not called.
                result.put(JsonKeys.externalKey, -1);
            } catch (Exception exception) {}
        }
        return result;
    }
}
