/*
 * Works out device facts for the ad code: a disk cache budget from the volume size, a memory cache
 * budget from the heap class, the current screen orientation, the real display size and whether a
 * permission is granted. Orientation goes through one private mapping from display rotation and
 * configuration orientation, and applyCreativeOrientation reuses it before it locks the activity.
 * When a size or orientation lookup fails, the failure is reported through SoftAssertions and a
 * default is used instead of throwing.
 */
package ads

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.os.StatFs
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.miteza.native_ad.CreativeOrientation
import app.logging.SoftAssertions
import java.io.File
import kotlin.math.max
import kotlin.math.min

object DeviceUtils {
    @JvmStatic
    fun getCacheSize(dir: File): Long = computeCacheSize(dir)

    /**
     * Takes one fiftieth of the volume's total bytes (block count times block size) and clamps the
     * result to between 5 MiB and 10 MiB. minSize is only the fallback when StatFs fails, and it
     * is clamped too. Example: a 64 GiB volume gives about 1.3 GiB, which is cut to 10 MiB; a 200
     * MiB volume gives 4 MiB, which is raised to 5 MiB.
     */
    @JvmStatic
    fun computeCacheSize(dir: File, minSize: Long = 5L * 1024 * 1024): Long {
        var size = minSize
        try {
            // Creates the directory if it is missing so that StatFs has a path to query; a failing
            // query ends in the catch below.
            dir.mkdir()
            val statFs = StatFs(dir.absolutePath)
            val available = statFs.blockCountLong * statFs.blockSizeLong
            size = available / 50
        } catch (e: IllegalArgumentException) {
            SoftAssertions.fail("Unable to calculate 2% of available disk space, defaulting to minimum")
        }
        return max(min(size, 10L * 1024 * 1024), 5L * 1024 * 1024)
    }

    @JvmStatic
    fun getCurrentOrientation(activity: Activity): Int {
        val rotation = activity.windowManager.defaultDisplay.rotation
        val orientation = activity.resources.configuration.orientation
        return mapOrientation(rotation, orientation)
    }

    /**
     * With portrait configuration, rotation 0 gives portrait, 90 or 180 gives reverse portrait,
     * and 270 falls through to the final portrait return. With landscape configuration, 0 or 90
     * gives landscape and 180 or 270 gives reverse landscape. Any other configuration is reported
     * and treated as portrait.
     */
    private fun mapOrientation(rotation: Int, orientation: Int): Int {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            when (rotation) {
                Surface.ROTATION_0 -> return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90, Surface.ROTATION_180 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            when (rotation) {
                Surface.ROTATION_0, Surface.ROTATION_90 -> return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180, Surface.ROTATION_270 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            SoftAssertions.fail("Unknown screen orientation. Defaulting to portrait")
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @JvmStatic
    fun applyCreativeOrientation(activity: Activity, creativeOrientation: CreativeOrientation) {
        // A null argument makes the call return without doing anything or throwing.
        if (!Preconditions.NoThrow.checkNotNull(creativeOrientation) || !Preconditions.NoThrow.checkNotNull(activity)) return
        val appCtx = activity.applicationContext as Context
        val windowManager = appCtx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        val orientation = activity.resources.configuration.orientation
        val currentOrientation = mapOrientation(rotation, orientation)
        // The reversed variant is kept only when the device is already in it, so the screen does
        // not flip. Example: a portrait creative on a device at reverse portrait stays reversed.
        // Any other creative orientation leaves the choice to the sensor.
        val activityOrientation = when (creativeOrientation) {
            CreativeOrientation.PORTRAIT ->
                if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT != currentOrientation) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
            CreativeOrientation.LANDSCAPE ->
                if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE != currentOrientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            else ->
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        activity.requestedOrientation = activityOrientation
    }

    /**
     * The memory class is in megabytes, and the large class is used when the large-heap flag is
     * set. An eighth of it is converted to bytes and capped at 10 MiB. Integer division floors
     * first, so 60 MB gives 7 MiB and 256 MB gives 32 MiB, which is cut to 10 MiB.
     */
    @JvmStatic
    fun getMemoryCacheSize(context: Context): Int {
        val ctx = context.applicationContext
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var largeHeap = am.memoryClass
        try {
            if (ImmersiveMode.hasFlag(context.applicationInfo.flags, ApplicationInfo.FLAG_LARGE_HEAP)) {
                largeHeap = am.largeMemoryClass
            }
        } catch (ignored: Exception) {
            // If the flag check throws, the normal memory class is kept.
            SoftAssertions.failWithCause("Unable to determine large heap size.", ignored)
        }
        return min(10 * 1024 * 1024, largeHeap / 8 * 1024 * 1024)
    }

    fun getRealScreenSize(context: Context): Point {
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay as Display
        val screenSize = Point()
        // The real size includes areas such as the system bars, which the app window size leaves
        // out.
        display.getRealSize(screenSize)
        return screenSize
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(permission)
        // Any exception from the permission check is treated as not granted.
        return try {
            ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
        } catch (ignored: Exception) {
            false
        }
    }
}
