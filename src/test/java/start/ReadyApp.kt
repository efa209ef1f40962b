package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragment.injection.Injector
import auth.AuthFlowController
import backend.BackendServer
import backend.ChatServer
import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.common.onboarding.main.OnboardingActivity
import com.common.social.auth.AuthActivity
import com.common.splash.StartActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.time.Duration

/**
 * Starts the backend stand-ins and points the app at them, starts the launcher as StartApp does and runs the looper in step with real time until the splash hands on, that
 * is until the app is ready; returns the intent the splash started. The first start's consent dialog, where the privacy state asks for
 * one, is agreed to as a user does. One app start a JVM: the startups keep process-wide state (surefire gives each test class its own JVM).
 */
object ReadyApp {
    fun start(): Intent {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agree = app.getString(R.string.privacy_agree)
        return runUntil {
            roots(splash).firstNotNullOfOrNull { find(it, agree) }?.performClick()
            shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity
        }
    }

    /** The windows on screen over [activity], the top one first: the dialogs shown, then the activity's own. */
    fun roots(activity: Activity): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed() + activity.window.decorView

    /** The visible view under [view] whose text is [text]. */
    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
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

    /** The first start's onboarding answered as a new user; returns the main screen that it opens, set up. */
    fun openMenuAsNewUser(): ActivityController<MenuActivity> {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, start()).setup().get()
        runUntil { onboarding.findViewById<View>(R.id.userClassifierNew) }.performClick()
        val menu = runUntil { next() }
        assertEquals(MenuActivity::class.java.name, menu.component?.className)
        return Robolectric.buildActivity(MenuActivity::class.java, menu).setup()
    }

    /** Runs the looper in step with real time for [millis] (the screens' ad loads and caches go on meanwhile). */
    fun runFor(millis: Long) {
        val until = System.currentTimeMillis() + millis
        runUntil { (System.currentTimeMillis() > until).takeIf { it } }
    }

    /** The launcher starts the app again: the splash hands on to the onboarding's start step; returns what that step started. */
    fun startAgain(): Intent {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val step = runUntil { next() }
        assertEquals(OnboardingActivity::class.java.name, step.component?.className)
        Robolectric.buildActivity(OnboardingActivity::class.java, step).setup()
        return runUntil { next() }
    }

    /**
     * Sets up the separated interstitial screen that [screen] opens; returns what it started (the ad's screen), which must come
     * while the screen is open (a finished screen pauses on a device, and its ad is dropped then).
     */
    fun showSeparatedScreen(screen: Intent): Intent {
        assertEquals(InterstitialSeparatedActivity::class.java.name, screen.component?.className)
        val activity = Robolectric.buildActivity(InterstitialSeparatedActivity::class.java, screen).setup().get()
        return runUntil { next() ?: run { assertFalse("the separated screen closed before its ad", activity.isFinishing); null } }
    }

    private fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Has this start's backend stand-in serve the default seed as [edit] changes it; returns the seed it serves. */
    fun seed(edit: JsonObject.() -> Unit): JsonObject {
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject.apply(edit)
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        System.setProperty(BackendServer.SEED_PROPERTY, file.path)
        return seed
    }

    /** The backend stand-in of this start (what the app sent it and it stored). */
    lateinit var backend: BackendServer

    /** The chat server stand-in of this start (what the app's chat socket sent and stored). */
    lateinit var chatServer: ChatServer

    fun startBackend() {
        backend = BackendServer().start().pointAppAtIt()
        chatServer = ChatServer(backend::userOf).start().pointAppAtIt()
        backend.chatUnreads = chatServer::unreadOf
    }

    /** Hands the intent to the trampoline that push taps, links and shares reach; returns what it started. */
    fun route(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(activity).nextStartedActivity ?: error("nothing started")
    }

    /** Opens the auth screen as the app asks for sign-in. */
    fun openAuth(): AuthActivity {
        val intent = AuthActivity.createIntent(RuntimeEnvironment.getApplication(), AuthFlowController.AUTH_REASON)
        val activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Signs in on the auth screen's email login page as a user does (the stand-in's seeded account by default); returns once the session holds the user, the auth screen stopped. */
    fun signIn(email: String = "lena@demo.test", password: String = "demo") {
        val activity = openAuth()
        activity.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        runUntil { activity.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText(email)
        activity.requireViewById<MultifunctionalEditText>(R.id.passwordLayout).setText(password)
        activity.requireViewById<View>(R.id.loginButton).performClick()
        val session = Injector.getAppComponent().authSessionManager.session
        runUntil { session.nick.takeIf { session.isSessionValid } }
        // The sign-in ends the auth screen; the host takes the ended screen off the front (its navigator goes with it).
        ShadowInstrumentation.getInstrumentation().apply { callActivityOnPause(activity); callActivityOnStop(activity) }
    }

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
