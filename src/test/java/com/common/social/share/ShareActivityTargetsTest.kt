/*
 * The menu's featured feed is loaded, and its first post is shared to every target. Before the
 * controller is asked what it can share, install registers an activity and intent filter for each
 * app's package. The targets canShare accepts, leaving out CHAT, must be exactly the map's keys.
 * For each target there are two recorded starts. The controller's share starts ShareActivity,
 * whose intent is taken from the application's queue and used to build that activity. Setup then
 * makes it start the app's intent, which is the second start taken. The checks look at how each
 * intent is addressed and whether it carries the post's link or a file.
 */
package com.common.social.share

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import app.feed3.TrackingValueProvider
import co.briroto.x.R
import com.common.main.MenuActivity
import feed.actions.FeedAction
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.social.share.ShareControllerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.File

/**
 * The share screen's targets for a featured post, as the share controller lists them: each one's share screen builds
 * its app's intent, with the post's link or, for the targets that post the picture itself, its downloaded file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ShareActivityTargetsTest {

    /** Each target's app (package, the action it takes, the data scheme for a "to" action). */
    private val apps = linkedMapOf(
        FeedAction.FACEBOOK to App("com.facebook.katana"),
        FeedAction.FACEBOOK_MESSENGER to App("com.facebook.orca"),
        FeedAction.TWITTER to App("com.twitter.android"),
        FeedAction.EMAIL to App("com.android.email", Intent.ACTION_SENDTO, "mailto"),
        FeedAction.SMS to App("com.android.mms", Intent.ACTION_SENDTO, "smsto"),
        FeedAction.INSTAGRAM to App("com.instagram.android"),
        FeedAction.INSTA_STORIES to App("com.instagram.android", "com.instagram.share.ADD_TO_STORY"),
        FeedAction.WHATSAPP to App("com.whatsapp"),
        FeedAction.VK to App("com.vkontakte.android"),
        FeedAction.ODNOKLASSNIKI to App("ru.ok.android"),
        FeedAction.LINKED_IN to App("com.linkedin.android"),
        FeedAction.INTENT_SEND to App("com.example.notes"),
        FeedAction.SNAPCHAT to App("com.snapchat.android")
    )

    /**
     * action defaults to ACTION_SEND. A null scheme makes install match any MIME type instead of a
     * data scheme.
     */
    data class App(val packageName: String, val action: String = Intent.ACTION_SEND, val scheme: String? = null)

    @Test
    fun eachTargetBuildsItsAppsIntentForThePost() {
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Idling the main looper runs the work the menu's setup posted before polling starts.
        shadowOf(Looper.getMainLooper()).idle()
        // The wait lasts until the frame holds the featured fragment and its contentStorage has at
        // least one item, so first() below cannot fail for lack of items.
        val feed = ReadyApp.runUntil { (menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment)?.takeIf { it.contentStorage.items.isNotEmpty() } }
        val post = feed.contentStorage.items.first()
        apps.values.forEach(::install)
        val controller = ShareControllerImpl()
        // values() is in declaration order, and CHAT is dropped by hand. The comparison with the
        // map's keys is done as sets, so it fails on any extra or missing target.
        val targets = FeedAction.values().filter { controller.canShare(it) && it != FeedAction.CHAT }
        assertEquals(apps.keys, targets.toSet())

        for (target in targets) {
            // The tracking values are fixed: category and fromParam are "featured", and value is
            // null.
            controller.share(feed, post, target, null, object : TrackingValueProvider {
                override val category = "featured"
                override val value: String? = null
                override val fromParam = "featured"
            })
            // The controller's first recorded start must be ShareActivity. Taking it from the
            // queue leaves room for the app intent to be the next start.
            val screen = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            assertEquals(ShareActivity::class.java.name, screen.component!!.className)
            val share = Robolectric.buildActivity(ShareActivity::class.java, screen).setup().get()
            // Building ShareActivity above is what starts the app intent, so that intent is the
            // next start taken from the application's queue.
            val sent = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            val app = apps.getValue(target)
            val intent = when (target) {
                // INTENT_SEND starts a chooser. The real send intent sits in its EXTRA_INTENT, and
                // the remaining checks run on that inner intent.
                FeedAction.INTENT_SEND -> sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.also { assertEquals(Intent.ACTION_CHOOSER, sent.action) }
                else -> sent
            }
            when (target) {
                // For EMAIL, the mailto data is carried by the intent's selector, not by the
                // intent itself.
                FeedAction.EMAIL -> assertEquals(Uri.parse("mailto:"), intent.selector!!.data)
                FeedAction.SMS -> assertEquals(Uri.parse("smsto:"), intent.data)
                // INSTAGRAM and INSTA_STORIES share a package, so for stories the action is what
                // tells them apart.
                FeedAction.INSTA_STORIES -> assertEquals(app.action, intent.action)
                // The chooser's inner intent is not checked for a package.
                FeedAction.INTENT_SEND -> Unit
                else -> assertEquals("$target", app.packageName, intent.`package`)
            }
            // The file path comes from EXTRA_STREAM or, failing that, from a file: data URI. It is
            // null when the intent has neither.
            val file = (intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent.data?.takeIf { it.scheme == "file" })?.path
            when (target) {
                // These three targets must send an existing file. A null path makes file!! throw.
                FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES, FeedAction.SNAPCHAT -> assertTrue("$target sends the post's file", File(file!!).isFile)
                else -> {
                    // The link is looked for in EXTRA_TEXT first and in "sms_body" second. text!!
                    // throws if neither holds it.
                    val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: intent.getStringExtra("sms_body")
                    assertTrue("$target sends the post's link: $text", text!!.contains(post.share_url!!))
                }
            }
            // The screen closes once its app has the share; the tweet composer is started for its result, which ends it.
            if (target != FeedAction.TWITTER) assertTrue("$target closes", ReadyApp.runUntil { share.isFinishing.takeIf { it } })
        }
    }

    /**
     * The class name adds the action's hashCode to the package. INSTAGRAM and INSTA_STORIES, which
     * share a package, therefore get two components, one for ACTION_SEND and one for the story
     * action.
     */
    private fun install(app: App) {
        val component = ComponentName(app.packageName, "${app.packageName}.Share${app.action.hashCode()}")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(app.action).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                if (app.scheme != null) addDataScheme(app.scheme) else addDataType("*/*")
            })
        }
    }
}
