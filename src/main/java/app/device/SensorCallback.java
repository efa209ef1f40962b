package app.device;

interface SensorCallback {
}
