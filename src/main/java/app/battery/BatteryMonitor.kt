package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import system.watch.EventBuffer
import system.watch.SystemInfoModule

/**
 * Samples the battery level (percent) and temperature (whole degrees C) from the system's battery
 * broadcasts while the app is in front, and reports them on stop.
 */
class BatteryMonitor(
    private val context: Context,
    private val levels: EventBuffer<Int>,
    private val temperatures: EventBuffer<Int>,
    private val logger: BatteryLogger,
) : SystemInfoModule {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level >= 0 && scale > 0) levels.addIfChanged(level * 100 / scale)
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
            // The broadcast gives tenths of a degree.
            if (temperature != Int.MIN_VALUE) temperatures.addIfChanged(temperature / 10)
        }
    }

    private var registered = false

    override fun start() {
        if (registered) return
        registered = true
        // The broadcast is sticky, so the current state arrives at once.
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun stop() {
        if (!registered) return
        registered = false
        context.unregisterReceiver(receiver)
        // Reported before clearing, as the logger reads the buffers' lists.
        if (levels.getItems().isNotEmpty()) logger.logBattery(levels.getItems(), temperatures.getItems())
        levels.clear()
        temperatures.clear()
    }
}
