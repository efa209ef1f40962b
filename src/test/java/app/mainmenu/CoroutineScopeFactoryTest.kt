/*
 * Builds a MainMenuIconResolver from fresh criteria and a ResourceProvider over the activity's
 * resources, and passes it with a MenuActionsDirector to CoroutineScopeFactory. The factory gets
 * the menu icon, is then attached to a ToolbarController bound to a plain Toolbar, and its title
 * and icon must appear on that toolbar. Clicking the toolbar's image button must reach the
 * director's listener exactly once. hideNavigation and showNavigation remove and restore the icon.
 */
package app.mainmenu

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.experiments2.ExperimentSettings
import app.experiments3.MenuChannelsExperiment
import app.gallery.policy.VerticalFeedExperiments
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.shorts.ShortsVisibilityChecker
import menu.MenuActionsDirector
import mobi.garlavel.app.features.ShortsCriterion
import navigation.NavigationIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.ResourceProvider
import shufflechannel.ShuffleChannelCriterion
import toolbar.ToolbarController

/** The menu's hold on a screen's toolbar: its menu button opens the menu, and hiding navigation takes it away. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoroutineScopeFactoryTest {

    /**
     * Each dependency is created new, and the experiment-backed ones share one fresh
     * ExperimentSettings with nothing fetched, so the resolver chooses icons under default
     * settings.
     */
    private fun resolver(resources: Resources): MainMenuIconResolver {
        val settings = ExperimentSettings()
        val sectionNames = SectionNamesCriterion()
        val shorts = ShortsVisibilityChecker(ShortsCriterion())
        // Each method forwards to the Resources call of the same kind. Where the platform call
        // takes a theme, null is passed.
        val provider = object : ResourceProvider {
            override fun getResources2() = resources
            override fun getString3(stringRes: Int, vararg args: Any) = resources.getString(stringRes, *args)
            override fun getDrawable(drawableRes: Int) = resources.getDrawable(drawableRes, null)
            override fun getColorStateList(colorRes: Int) = resources.getColorStateList(colorRes, null)
            override fun getDimension2(dimenRes: Int) = resources.getDimension(dimenRes)
            override fun getStringArray2(arrayRes: Int): Array<String> = resources.getStringArray(arrayRes)
            override fun getDimensionPixelSize2(dimenRes: Int) = resources.getDimensionPixelSize(dimenRes)
            override fun getQuantityString2(stringRes: Int, quantity: Int, vararg args: Any) =
                resources.getQuantityString(stringRes, quantity, *args)
            override fun getColor(colorRes: Int) = resources.getColor(colorRes, null)
        }
        return MainMenuIconResolver(
            provider, FeaturedTabsCriterion(sectionNames), sectionNames, shorts,
            VerticalFeedExperiments(settings, shorts), MenuCriterion(MenuChannelsExperiment()),
            ShuffleChannelCriterion(settings),
        )
    }

    @Test
    fun menuButtonOnTheScreensToolbarOpensTheMenu() {
        // The AppCompat theme is set before setup because AppCompatActivity requires an AppCompat
        // theme when it is created.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
            .setup().get()
        val director = MenuActionsDirector()
        // Counts onMenuShown calls. It is the only callback overridden.
        var shown = 0
        director.addListener(object : MenuActionsDirector.MenuActionsListener {
            override fun onMenuShown() { shown++ }
        })
        val toolbar = Toolbar(activity)
        val controller = ToolbarController(activity).apply { bind(toolbar) }
        val menuToolbar = CoroutineScopeFactory(resolver(activity.resources), director)

        // The icon is set before attach, so attach must apply an icon chosen earlier.
        menuToolbar.setIcon(NavigationIcon.MENU)
        menuToolbar.attach(controller)
        menuToolbar.setTitle("featured")
        assertEquals("featured", toolbar.title)
        assertNotNull(toolbar.navigationIcon)

        // The navigation icon appears on the toolbar as an ImageButton child, which is the button
        // clicked here.
        val button = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton }
        button.performClick()
        assertEquals(1, shown)

        // Hiding clears the icon on the toolbar. Showing puts it back without another setIcon
        // call.
        menuToolbar.hideNavigation()
        assertNull(toolbar.navigationIcon)
        menuToolbar.showNavigation()
        assertNotNull(toolbar.navigationIcon)
    }
}
