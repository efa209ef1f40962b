package start

import android.content.Intent
import android.os.Looper
import backend.BackendServer
import backend.ChatServer
import co.briroto.x.splash.SplashActivity
import com.common.splash.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Starts the backend stand-ins and points the app at them, starts the launcher as StartApp does and runs the looper in step with real time until the splash hands on, that
 * is until the app is ready; returns the intent the splash started. One app start a JVM: the startups keep
 * process-wide state (surefire gives each test class its own JVM).
 */
object ReadyApp {
    fun start(): Intent {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return runUntil { shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity }
    }

    /** Runs the looper in step with real time (the startups run on background threads) until [value] gives one, for up to a minute. */
    fun <T : Any> runUntil(value: () -> T?): T {
        repeat(600) {
            value()?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return value() ?: error("not reached in a minute")
    }

    fun startBackend() {
        val backend = BackendServer().start().pointAppAtIt()
        ChatServer(backend::userOf).start().pointAppAtIt()
    }

    /** Hands the intent to the trampoline that push taps, links and shares reach; returns what it started. */
    fun route(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(activity).nextStartedActivity ?: error("nothing started")
    }
}
