/*
 * Tests build ActionSheetStoreFactory from two inputs: a Router whose switches are the strings in
 * a mutable set, and a content item whose flags the item helper sets. Most tests compare only the
 * initial state's item list. One test also wires ActionSheetPresenter to a RecyclerView inflated
 * from the sheet's layout, taps a row, and checks that the action reaches the controller and that
 * the close callback runs once. Because JUnit makes a new instance for each test, switches added
 * in one test do not leak into another.
 */
package store

import actionsheet.mapper.ActionSheetItemMapper
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.actionsheet.ActionSheetAction
import app.actionsheet.ActionSheetAction.BAN
import app.actionsheet.ActionSheetAction.BLOCK_USER
import app.actionsheet.ActionSheetAction.COPY
import app.actionsheet.ActionSheetAction.DELETE
import app.actionsheet.ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE
import app.actionsheet.ActionSheetAction.PIN
import app.actionsheet.ActionSheetAction.PREMIUM_SAVE
import app.actionsheet.ActionSheetAction.REPORT
import app.actionsheet.ActionSheetAction.REPUBLISHED
import app.actionsheet.ActionSheetAction.SAVE
import app.actionsheet.ActionSheetAction.SUMMARY
import app.actionsheet.ActionSheetController
import app.actionsheet.Router
import app.lifecycle3.createRegistry
import app.mvi.store.MviStoreFactory
import co.briroto.x.R
import coroutines.CoroutinesDispatchersProvider
import mobi.garlavel.actionsheet.GarlaVelInterop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.ActionSheetPresenter
import ui.GalleryComponent
import ui.resources.AndroidResourcesProvider
import viewmodel.retained.retainInstanceOwner

/** A content item's action sheet: the actions it offers by the item and the app's switches, and a tapped one handed to the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionSheetStoreFactoryTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val dispatchers = CoroutinesDispatchersProvider()
    /**
     * The names of the switched-on features. Every router check reads this set, so a test turns a
     * feature on by adding its string; both chat checks read "chat".
     */
    private val switches = mutableSetOf<String>()
    private val router = object : Router {
        override fun isRepublishEnabled() = "republish" in switches
        override fun isPremiumSaveEnabled() = "premiumSave" in switches
        override fun isNoWatermarkSaveEnabled() = "noWatermark" in switches
        override fun isNoWatermarkPremiumSaveEnabled() = "noWatermarkPremium" in switches
        override fun isChatEnabled() = "chat" in switches
        override fun isChatShareEnabled() = "chat" in switches
        override fun isModerator() = "moderator" in switches
        override fun isBoostEnabled() = "boost" in switches
        override fun isSummaryEnabled() = "summary" in switches
        override fun isPinEnabled() = "pin" in switches
        override fun isMakeAMemeEnabled() = "meme" in switches
    }

    /**
     * Only the named flags vary: mine fills two positional arguments, video fills one and its
     * negation another, and abused and republished fill one each. The remaining arguments stay
     * fixed.
     */
    private fun item(mine: Boolean = false, video: Boolean = false, abused: Boolean = false, republished: Boolean = false) =
        GarlaVelInterop("c1", null, null, abused, false, republished, false, true, false, mine, mine, true, false, !video, video, false)

    /**
     * Each call builds a fresh factory and returns only the initial state's items, so the list
     * depends only on the item, isMyGallery and the switches.
     */
    private fun actions(item: GarlaVelInterop, isMyGallery: Boolean = false) =
        ActionSheetStoreFactory(MviStoreFactory(), activity.retainInstanceOwner(true), dispatchers, router, item, isMyGallery)
            .create().state.items

    @Test
    fun tappedActionGoesToTheScreenWithTheItemAndTheSheetCloses() {
        val content = item()
        val store = ActionSheetStoreFactory(MviStoreFactory(), activity.retainInstanceOwner(), dispatchers, router, content, false).create()
        val handled = mutableListOf<Pair<GarlaVelInterop, ActionSheetAction>>()
        var closed = 0
        // The close callback only counts calls, so the test can check that the sheet closes
        // exactly once per tap.
        val presenter = ActionSheetPresenter(dispatchers, ActionSheetItemMapper(AndroidResourcesProvider(activity)), store) { closed++ }
        presenter.setActions(object : ActionSheetController {
            override fun dismiss() = Unit
            override fun freeze() = Unit
            override fun handleAction(content: GarlaVelInterop, action: ActionSheetAction) { handled += content to action }
        })
        // The sheet's layout is inflated through an AppCompat theme wrapped around the activity's
        // context.
        val themed = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat)
        val list = LayoutInflater.from(themed).inflate(R.layout.fragment_action_sheet, null) as RecyclerView

        presenter.bindView(GalleryComponent(list), activity.lifecycle.createRegistry())
        shadowOf(Looper.getMainLooper()).idle()
        // RecyclerView creates its child rows only in a measure and layout pass; the exact
        // 1080x1920 size leaves room for all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        // With no switches on and an item that is not the user's own, the sheet offers these four
        // defaults.
        assertEquals(listOf("Copy link", "Save", "Report", "Block user"), rows.map { it.text.toString() })

        // rows[1] is Save. The tap should hand the pair (content, SAVE) to the controller and call
        // the close callback once.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(content to SAVE), handled)
        assertEquals(1, closed)
        // The retained owner keeps the sheet's store across a configuration change.
        assertSame(store, ActionSheetStoreFactory(MviStoreFactory(), activity.retainInstanceOwner(), dispatchers, router, item(mine = true), true).create())
    }

    @Test
    fun ownItemsOfferPinSummaryAndDeleteOnlyInTheOwnGallery() {
        switches += setOf("pin", "summary", "republish", "moderator")

        // In the user's own gallery, the sheet adds PIN and DELETE around SUMMARY. Outside it,
        // only SUMMARY remains, and the republish and moderator switches add nothing for the
        // user's own items.
        assertEquals(listOf(COPY, SAVE, PIN, SUMMARY, DELETE), actions(item(mine = true), isMyGallery = true))
        assertEquals(listOf(COPY, SAVE, SUMMARY), actions(item(mine = true)))
    }

    @Test
    fun othersItemsOfferRepublishStateNoReportWhenAbusedAndBanToModerators() {
        switches += setOf("republish", "moderator")

        // An abused item loses REPORT; republished together with the switch shows REPUBLISHED; the
        // moderator switch appends BAN at the end.
        assertEquals(listOf(COPY, SAVE, REPUBLISHED, BLOCK_USER, BAN), actions(item(abused = true, republished = true)))
    }

    @Test
    fun videoSaveIsPremiumWhenSwitchedOnAndTheNoWatermarkSaveFollowsItsSwitches() {
        switches += setOf("premiumSave", "noWatermarkPremium")

        // For a video, premiumSave replaces SAVE with PREMIUM_SAVE, and noWatermarkPremium adds
        // NO_WATERMARK_PREMIUM_SAVE right after it.
        assertEquals(listOf(COPY, PREMIUM_SAVE, NO_WATERMARK_PREMIUM_SAVE, REPORT, BLOCK_USER), actions(item(video = true)))
    }
}
