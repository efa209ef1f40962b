/*
 * Samples device orientation from a rotation-vector sensor as quaternions and keeps at most two of
 * them, an earlier reading and the latest. startTracking registers the listener at the fastest
 * rate. Each callback converts the vector to w, x, y, z and, once a first reading exists,
 * unregisters the listener, so each later start captures one new sample. flushRotations stops the
 * sensor, returns the kept readings as a JSON array and moves the latest into the earlier slot.
 * The state field keeps the listener from being registered twice while a reading is awaited.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class OrientationTracker implements SensorEventListener {

    private enum SensorState {
        STOPPED,
        RUNNING,
    }

    private SensorManager sensorManager = null;
    private Sensor sensor = null;
    private float[] currentRotation = null;
    private float[] pendingRotation = null;
    private SensorState state = SensorState.STOPPED;

    OrientationTracker(@NonNull Context context) {
        // The manager may be null. Every later use checks both it and the sensor, so without a
        // manager nothing is ever tracked.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (this.sensorManager != null) {
            // Prefers the geomagnetic rotation vector when the device lists one and otherwise uses
            // the standard rotation vector; getDefaultSensor can still return null.
            List<Sensor> deviceSensors = this.sensorManager.getSensorList(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
            if (deviceSensors.size() > 0) {
                sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
            } else {
                sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = new float[4];
        // Fills values as w, x, y, z, the same order that flushRotations writes out.
        SensorManager.getQuaternionFromVector(values, event.values);

        // The very first reading only seeds currentRotation and leaves the listener registered, so
        // the first round of tracking runs until a second reading arrives.
        if (currentRotation == null) {
            currentRotation = values;
            return;
        }

        if (pendingRotation != null) {
            // Discard all previous rotations, keep only the last one.
            currentRotation = pendingRotation;
        }

        pendingRotation = values;

        // Unregisters after one new reading and sets the state back to STOPPED, so the next
        // startTracking call registers again.
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
        state = SensorState.STOPPED;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    /**
     * Returns an empty array before any reading, one quaternion when no new reading has come since
     * the last flush, and otherwise the earlier reading followed by the latest. Consecutive
     * flushes overlap by one sample. It returns null rather than an empty array when JSON rejects
     * a value.
     */
    JSONArray flushRotations() {
        final JSONArray result = new JSONArray();

        // To stop if for any case
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
        state = SensorState.STOPPED;

        if (currentRotation != null) {
            try {
                result.put(new JSONObject().put("w", currentRotation[0]).put("x", currentRotation[1]).put("y", currentRotation[2]).put("z", currentRotation[3]));

                if (pendingRotation != null) {
                    result.put(new JSONObject().put("w", pendingRotation[0]).put("x", pendingRotation[1]).put("y", pendingRotation[2]).put("z", pendingRotation[3]));
                    currentRotation = pendingRotation;
                    pendingRotation = null;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        return result;
    }

    void startTracking() {
        // Registers only from STOPPED. The state becomes RUNNING even when there is no sensor to
        // register.
        if (state == SensorState.STOPPED) {
            state = SensorState.RUNNING;
            if (sensorManager != null && sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }
}
