/*
 * Builds a FragmentActivity under Robolectric, registers fake apps with the shadow PackageManager,
 * adds a share fragment with commitNow and calls startShare. Each test then reads the activity the
 * fragment started and the result code it set. VK, SMS, WhatsApp, the system chooser and e-mail
 * are each checked for the intent they build. WhatsApp without a file and e-mail without a mail
 * app start nothing and set RESULT_CANCELED, and the WhatsApp case also finishes its activity.
 */
package mobi.garlavel.social.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import mobi.garlavel.social.share.email.EmailShareFragment
import mobi.garlavel.social.share.sms.SmsShareFragment
import mobi.garlavel.social.share.vk.VkShareFragment
import mobi.garlavel.social.share.whatsapp.WhatsappShareImageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Each share target builds its own app's intent from the content, or closes when no app takes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareTargetsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Registers an activity named after the package plus .Share that accepts the given action,
     * with an optional MIME type and URI scheme. An implicit intent resolves to it only when these
     * match; for example, the mms install accepts a SENDTO intent with an smsto URI.
     */
    private fun install(packageName: String, action: String, type: String? = null, scheme: String? = null) {
        val component = ComponentName(packageName, "$packageName.Share")
        shadowOf(activity.packageManager).apply {
            // addActivityIfNotPresent keeps a repeated install of the same package from adding the
            // component twice.
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(action).apply {
                // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it
                // would never match.
                addCategory(Intent.CATEGORY_DEFAULT)
                type?.let { addDataType(it) }
                scheme?.let { addDataScheme(it) }
            })
        }
    }

    private fun <F : ShareFragment<*>> show(fragment: F): F = fragment.also {
        // commitNow attaches the fragment at once, so it is attached before startShare is called.
        activity.supportFragmentManager.beginTransaction().add(it, "TAG_SHARE").commitNow()
    }

    /**
     * Builds a new content object on each call; the asserts compare its text by value.
     */
    private fun link() = ShareLinkContent().apply {
        subject = "Monday mood"
        text = "https://mainsite.example/picture/monday-mood-c1?s=vk_android"
    }

    @Test
    fun vkGetsThePostsLinkAsPlainText() {
        install("com.vkontakte.android", Intent.ACTION_SEND, type = "text/plain")

        show(VkShareFragment()).startShare(link())

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("com.vkontakte.android", sent.`package`)
        assertEquals("Monday mood", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(link().text, sent.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun smsOpensTheComposerWithTheTextInItsBody() {
        install("com.android.mms", Intent.ACTION_SENDTO, scheme = "smsto")

        show(SmsShareFragment()).startShare(link())

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // The recipient is left empty: the data is the bare smsto URI and the text travels in the
        // sms_body extra.
        assertEquals(Uri.parse("smsto:"), sent.data)
        assertEquals(link().text, sent.getStringExtra("sms_body"))
    }

    @Test
    fun whatsappSendsThePostsFileAndWithoutTheAppTheScreenCloses() {
        // A real file is written because the shared stream is a Uri built from its path; the
        // second share has no filePath and starts nothing.
        val file = File.createTempFile("post", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val image = ShareImageContent().apply { text = "Monday mood"; filePath = file.path }
        install("com.whatsapp", Intent.ACTION_SEND, type = "image/png")

        show(WhatsappShareImageFragment()).startShare(image)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("image/png", sent.type)
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM))

        // A new activity is used so that its started activity and result code are not mixed with
        // the first share's.
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WhatsappShareImageFragment().also { other.supportFragmentManager.beginTransaction().add(it, "T").commitNow() }
            .startShare(ShareImageContent().apply { text = "no file" })
        assertNull(shadowOf(other).nextStartedActivity)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).resultCode)
        assertTrue(other.isFinishing)
    }

    @Test
    fun moreOffersTheTextAndTheLinkThroughTheSystemChooser() {
        install("com.example.notes", Intent.ACTION_SEND, type = "text/plain")
        val content = ShareLinkContent().apply { title = "Share"; text = "Monday mood"; link = "https://mainsite.example/c1" }

        show(IntentShareFragment()).startShare(content)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // The shared text is the content's text, a newline, then its link; the title is not part
        // of it.
        assertEquals("Monday mood\nhttps://mainsite.example/c1", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun emailIsLimitedToMailAppsAndClosesWithoutOne() {
        show(EmailShareFragment()).startShare(link())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // The mail app is installed only after the first attempt, and a new activity is used so
        // the earlier cancel does not affect this check.
        install("com.example.mail", Intent.ACTION_SENDTO, scheme = "mailto")
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EmailShareFragment().also { other.supportFragmentManager.beginTransaction().add(it, "T").commitNow() }
            .startShare(link())
        val sent = shadowOf(other).nextStartedActivity
        // The mailto URI sits on the intent's selector, which Android uses for resolution and
        // which limits the match to mail apps, while the outer intent carries the subject.
        assertEquals(Uri.parse("mailto:"), sent.selector.data)
        assertEquals("Monday mood", sent.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
