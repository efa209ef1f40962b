package com.common.profile.settings.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.profile.OwnProfileFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import start.ReadyApp

/** The profile settings screen as a signed-in user opens it, for the settings tests, and the own profile menu's other items (one app start a class). */
internal class ProfileSettings(private val startIntent: Intent) {
    private var menu: ActivityController<MenuActivity>? = null

    /** The main screen: the bar's Profile, then the own profile's menu item Settings; the screen it starts, once its rows show. */
    fun open(): ProfileSettingsActivity {
        val activity = select(R.id.profileSettings)
        val started = ReadyApp.runUntil { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == ProfileSettingsActivity::class.java.name } }
        menu!!.pause()
        val settings = Robolectric.buildActivity(ProfileSettingsActivity::class.java, started.intent).setup().get()
        ReadyApp.runUntil { rows(settings).takeIf { it.isNotEmpty() } }
        return settings
    }

    /** The main screen: the bar's Profile (of [nick]), then the own profile's menu item [itemId]; returns the main screen, which starts what the item asks for. */
    fun select(itemId: Int, nick: String = "lena"): MenuActivity {
        menu?.stop() // paused when its settings screen came in front
        val activity = Robolectric.buildActivity(MenuActivity::class.java, startIntent).also { menu = it }.setup().get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        ReadyApp.runUntil { profile.view?.takeIf { nick in ReadyApp.texts(it) } }
        ReadyApp.runUntil { profile.getToolbar()?.menu?.takeIf { it.findItem(itemId) != null } }.performIdentifierAction(itemId, 0)
        return activity
    }

    /** Closes the settings screen and hands its result to the main screen, as on a device. */
    fun close(settings: ProfileSettingsActivity) {
        settings.finish()
        val activity = menu!!.get()
        shadowOf(activity).receiveResult(settings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
    }

    companion object {
        /** The list's rows, each with its visible texts. */
        fun rows(settings: Activity): List<Pair<View, List<String>>> {
            val list = settings.requireViewById<RecyclerView>(R.id.recycler_view)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            return (0 until list.childCount).map { list.getChildAt(it) }.map { it to ReadyApp.texts(it) }
        }

        /** The row titled [title]: its texts. */
        fun row(settings: Activity, title: String): List<String> = rows(settings).first { title in it.second }.second

        /** Taps the row titled [title] and starts the screen it asks for (returned with its intent). */
        fun <T : Activity> tap(settings: Activity, title: String, screen: Class<T>): ActivityController<T> {
            rows(settings).first { title in it.second }.first.performClick()
            val started = ReadyApp.runUntil { shadowOf(settings).nextStartedActivityForResult }
            return Robolectric.buildActivity(screen, started.intent).setup()
        }

        /** Hands [screen]'s result back to [settings] once it has finished. */
        fun returnResult(settings: Activity, screen: Activity) {
            ReadyApp.runUntil { screen.takeIf { it.isFinishing } }
            shadowOf(settings).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
    }
}
