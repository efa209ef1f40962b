/*
 * Runs the app on StartApp.DeviceApp at a fixed screen size. It edits the seeded settings, puts a
 * plus purchase into BillingStandIn and waits for the session to turn premium. It then clicks
 * through MenuActivity to the dark icon and stops every started activity. Each ReadyApp.runUntil
 * block yields null until its condition holds, which the takeIf calls arrange, and the value it
 * then returns drives the next step.
 */
package app.icon.dynamic

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BannerAdapter
import adapter.item.UserDecoration
import app.fragment.injection.Injector
import appicons.getAliasName
import co.briroto.x.R
import co.telralio.appiconchanger.AppIcon
import co.telralio.synonix.ui.container.SynoNixContainerFragment
import co.telralio.synonix.ui.synonix.platform.SynoNixFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.common.inapp.PaywallScreens
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import start.ReadyApp
import start.StartApp

/**
 * The premium icon: in a variant of the paid subscription experiment that lists the app icon under plus, a plus
 * subscription the test puts in the store makes the user's premium screen offer the icon changer; the icon picked
 * there becomes the launcher's (its alias enabled) when the app goes to the background.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PremiumIconTest {

    /**
     * Purchases set in BillingStandIn are cleared after each test so that they don't carry into
     * the next one.
     */
    @After
    fun tearDown() = BillingStandIn.reset()

    @Test
    fun aPlusUsersPickedIconBecomesTheLauncherIconWhenTheAppStops() {
        // Registered before anything launches, since only starts from this point on are recorded.
        val started = startedActivities()
        ReadyApp.seed {
            // Finds the experiment by id in the seeded settings' experiments array and adds
            // app_icon_feature = plus to its variant; first throws if that id is missing.
            getAsJsonObject("settings").getAsJsonArray("experiments").map { it.asJsonObject }
                .first { it.get("id").asString == "2025_05_21_paid_subscription_android_v2" }
                .getAsJsonObject("variant").addProperty("app_icon_feature", "plus")
        }
        // One subscription purchase on a plus base plan, still unacknowledged.
        BillingStandIn.setPurchases(
            BillingClient.ProductType.SUBS,
            listOf(Purchase("""{"orderId":"GPA.3","productId":"premium","basePlanId":"premium-subscription-plus-weekly-v1","purchaseToken":"t3","purchaseState":0,"acknowledged":false}""", ""))
        )
        PaywallScreens.tapPremium()
        val session = Injector.getAppComponent().authSessionManager.session
        ReadyApp.runUntil { session.isPremiumSubscriber.takeIf { it } }

        // the user's premium screen: its first row is the app icon, which opens the icon changer
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        ReadyApp.runUntil { PaywallScreens.barItem(activity, MenuItem.MY_PREMIUM) }.performClick()
        // Each wait covers a fragment or view that appears only after the earlier steps: first the
        // container in fragmentFrame, then the first SynoNixFragment's view.
        val container = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? SynoNixContainerFragment }
        val premium = ReadyApp.runUntil { container.childFragmentManager.fragments.filterIsInstance<SynoNixFragment>().firstOrNull()?.view }
        // Takes the first RecyclerView under that view, searched depth-first; if there is none,
        // the test fails.
        val rows = recyclerUnder(premium)!!
        // indexOfFirst gives -1 while no AppIcon row is there, so takeIf keeps the wait going.
        val iconRow = ReadyApp.runUntil { (rows.adapter as BannerAdapter).items.indexOfFirst { it is UserDecoration.AppIcon }.takeIf { it >= 0 } }
        // Laying out on each try is needed because RecyclerView has no holder for a position until
        // that position is laid out.
        ReadyApp.runUntil { PaywallScreens.layOut(activity); rows.findViewHolderForAdapterPosition(iconRow) }.itemView.performClick()
        val dark = activity.getString(R.string.app_icon_name_dark)
        // The click goes to the list row that holds the dark icon's label, not to the label
        // itself.
        ReadyApp.runUntil { PaywallScreens.layOut(activity); ReadyApp.find(activity.window.decorView, dark)?.let(::rowOf) }.performClick()
        // Waits until the pick has been saved to prefs as DARK.
        ReadyApp.runUntil { Injector.getAppComponent().prefs.getObjectByClass("app_icon_pref_key", AppIcon::class.java).takeIf { it == AppIcon.DARK } }

        // the app goes to the background: every started screen stops
        started.toList().forEach { ShadowInstrumentation.getInstrumentation().apply { callActivityOnPause(it); callActivityOnStop(it) } }
        val pm = activity.packageManager
        val alias = ComponentName(activity, getAliasName(AppIcon.DARK))
        // The alias switch comes after the stops, so the test waits for the dark alias to read
        // enabled.
        ReadyApp.runUntil { pm.getComponentEnabledSetting(alias).takeIf { it == PackageManager.COMPONENT_ENABLED_STATE_ENABLED } }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(activity, getAliasName(AppIcon.STANDARD))))
        // the manifest's alias of the picked icon is the launcher entry now
        assertEquals(getAliasName(AppIcon.DARK), AppIconShortcuts.findEnabledAlias(pm, activity.packageName))
    }

    /** The activities started and not yet stopped, from now on. */
    private fun startedActivities(): Set<Activity> = mutableSetOf<Activity>().also { started ->
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only starts and stops change the set; the other callbacks do nothing.
            override fun onActivityStarted(activity: Activity) { started += activity }
            override fun onActivityStopped(activity: Activity) { started -= activity }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * Returns the view if it is a RecyclerView, else the first one found among its children in
     * order; a leaf, or a group without one, gives null.
     */
    private fun recyclerUnder(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recyclerUnder(g.getChildAt(it)) } }

    /** The list row that holds [view]. */
    private fun rowOf(view: View): View? = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
}
