package com.common.inapp

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import app.billing.BillingCore
import co.briroto.x.R
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment
import com.common.main.MenuActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mobi.garlavel.billing.PurchaseFlowStatus
import mobi.garlavel.menu.MenuItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.ReadyApp

/** The paywall as a signed-in user reaches it from the main screen's bar, for the paywall tests (one app start a class). */
internal object PaywallScreens {

    /** Starts the app, signs the stand-in's user in and taps the bar's Premium item; returns the paywall once it lists its prices. */
    fun openPaywall(): Pair<MenuActivity, Paywall2Fragment> {
        val activity = tapPremium()
        return activity to paywallIn(activity)
    }

    /** The paywall the main screen [activity] shows, once it lists its prices. */
    fun paywallIn(activity: MenuActivity): Paywall2Fragment {
        val paywall = ReadyApp.runUntil {
            activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.childFragmentManager?.fragments?.filterIsInstance<Paywall2Fragment>()?.firstOrNull()
        }
        ReadyApp.runUntil { layOut(activity); texts(paywall).takeIf { it.any { text -> text.startsWith("$") } } }
        return paywall
    }

    /** Starts the app, signs the stand-in's user in, opens the main screen and taps the bar's Premium item. */
    fun tapPremium(): MenuActivity {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        barItem(activity, MenuItem.PREMIUM)!!.performClick()
        return activity
    }

    /** The main screen bar's item of [item], if the bar shows it. */
    fun barItem(activity: MenuActivity, item: MenuItem): View? {
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        return (0 until bar.childCount).map { bar.getChildAt(it) }.firstOrNull { it.tag == item }
    }

    /** The paywall's visible texts after a frame's layout pass. */
    fun texts(paywall: Paywall2Fragment): List<String> = ReadyApp.texts(paywall.requireView())

    /** The app's Play Billing core: the state of its purchase flow. */
    val billing: BillingCore get() = billing3.BillingComponentHolder.component.manager

    fun purchaseFlowStatus(): PurchaseFlowStatus? = runBlocking { billing.getPurchaseFlowStatusFlow().first() }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the paywall's list makes its rows. */
    fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** The view with [id] under [view] (ids of the paywall module's rows). */
    fun find(view: View, id: Int): View? =
        if (view.id == id) view else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), id) } }
}
