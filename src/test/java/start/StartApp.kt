package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command, not a test: starts the backend stand-in and points the app at it, creates the
 * Application from the manifest (as a device runs it, see DeviceApp), starts the launcher activity
 * (or the class given as -Dactivity=...), runs the main looper, follows the activities it starts (tapping, once it
 * shows, in a dialog or the window, the view whose text -Dtap=... gives, as a user would; "a;b" taps a, then b), then
 * saves the window as target/screens/<name>.png and prints the visible texts of the dialogs over it and of the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("START application ${app.javaClass.name}")
        val name = System.getProperty("activity").orEmpty()
        val intent = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        } else {
            Intent().setClassName(app, name)
        }
        @Suppress("UNCHECKED_CAST")
        val first = Class.forName(intent.component!!.className) as Class<out Activity>
        // The splash holds its first frame back (a pre-draw listener) until the app is ready: frames run only as the
        // looper's clock moves, not in one endless idle
        ShadowChoreographer.setPaused(true)
        // A named activity opens where the splash hands over on a device: once the app is ready
        if (name.isNotEmpty()) ReadyApp.start() else ReadyApp.startBackend()
        var controller = Robolectric.buildActivity(first, intent).setup()
        var activity: Activity = controller.get()
        println("START activity ${activity.javaClass.name}")
        val taps = ArrayDeque(System.getProperty("tap").orEmpty().split(";").filter { it.isNotEmpty() })
        // The startups run on background threads: the looper's clock keeps step with real time for half a minute
        repeat(300) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            taps.firstOrNull()?.let { tap -> ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, tap) }?.let { println("START tap $tap"); it.performClick(); taps.removeFirst() } }
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: return@repeat
            val cls = next.component?.className ?: return@repeat
            println("START next ${next.action ?: ""} $cls")
            // As on a device, the activity in front pauses before the next one resumes and stops once it shows (the
            // navigator holder is shared: a screen that is not paused keeps the next one's navigation commands)
            controller.pause()
            @Suppress("UNCHECKED_CAST")
            val nextController = Robolectric.buildActivity(Class.forName(cls) as Class<out Activity>, next).setup()
            controller.stop()
            controller = nextController
            activity = controller.get()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN ${activity.javaClass.name} -> $out")
        ReadyApp.roots(activity).flatMap { ReadyApp.texts(it) }.forEach { println("TEXT $it") }
    }

    /**
     * The app as a device runs it: with an Android id (Robolectric's has none; the installation id is made from it), in
     * its main process named after the package (Robolectric leaves the names unset; WorkManager runs works only in the
     * process it tells by that name), and with the manifest's content providers created before Application.onCreate
     * (Robolectric creates them on first use).
     */
    open class DeviceApp : com.common.app.MainApplication() {
        override fun onCreate() {
            Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d00d")
            applicationInfo.processName = packageName
            ShadowApplication.setProcessName(packageName)
            packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
                .forEach { contentResolver.acquireContentProviderClient(it.authority)?.close() }
            super.onCreate()
        }
    }
}
