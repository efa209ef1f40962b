/*
 * Builds BanMonoGalleryActivity directly with a MonoGalleryIntentInfo extra. It then waits in turn
 * for the gallery fragment, its loaded content ids, its pager holder and the first page's content
 * description.
 */
package com.common.bans.user

import android.content.Intent
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery_new.ban.NewBanMonoGalleryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The banned content's viewer as the ban screen opens it (SolriFenController.startBanGallery): the post it names,
 * loaded from the stand-in and shown in the ban's mono gallery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class BanMonoGalleryTest {

    @Test
    fun showsTheBannedPost() {
        ReadyApp.start()
        ReadyApp.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), BanMonoGalleryActivity::class.java)
        // The extra must use the key the activity reads; the checks below expect c3 to be the only
        // item loaded.
        intent.putExtra("ARG_INTENT_INFO", MonoGalleryIntentInfo("c3", 2))
        val activity = Robolectric.buildActivity(BanMonoGalleryActivity::class.java, intent).setup().get()

        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentByTag("MonoGalleryFragment") as? NewBanMonoGalleryFragment }
        // takeIf turns an empty list into null, so runUntil waits for the load instead of
        // comparing an empty list.
        assertEquals(listOf("c3"), ReadyApp.runUntil { gallery.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() } })
        val pager = ReadyApp.runUntil { gallery.pagerHolder }
        // The content description at position 0 is null until its holder is bound, which keeps
        // runUntil waiting.
        assertEquals("When the build is green", ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.contentDescription })
    }
}
