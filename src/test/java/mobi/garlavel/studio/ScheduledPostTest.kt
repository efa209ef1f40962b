/*
 * Schedules a text post and checks how it is stored. It types a title and description, opens the
 * schedule screen from the calendar button, and picks a date two days ahead in the date picker and
 * 10:00 in the time picker. It then confirms and publishes. Finally it finds the post among the
 * backend's scheduled posts, compares its publish time to the minute, and checks the feed does not
 * hold it.
 */
package mobi.garlavel.studio

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import co.briroto.x.R
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.openEditorSignedIn
import mobi.garlavel.studio.StudioScreens.type
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * A post scheduled on the editor's schedule screen (its date no earlier than a quarter of an hour ahead) goes up with
 * its publish time, and the stand-in holds it out of the feed until then.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ScheduledPostTest {

    @Test
    fun aScheduledPostIsStoredWithItsTimeAndKeptOutOfTheFeed() {
        val editor = openEditorSignedIn()
        type(editor.fields[0], "Friday plans")
        type(editor.fields[1], "Out at ten")
        editor.view.requireViewById<View>(R.id.ivCalendar).performClick()

        val schedule = ReadyApp.runUntil { editor.studio.childFragmentManager.fragments.filterIsInstance<TellaRaFragment>().firstOrNull()?.view }
        // The time is taken before the picker opens, so minDate must lie at least fifteen minutes
        // after it. For example, opened at 12:00:00 requires a minDate of 12:15:00 or later.
        val opened = System.currentTimeMillis()
        schedule.requireViewById<View>(R.id.tvScheduledTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the one the tap just opened; the cast fails the test if it is not a
        // date picker.
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue("no date before a quarter of an hour ahead", datePicker.datePicker.minDate >= opened + TimeUnit.MINUTES.toMillis(15))
        // The target is two days from now at 10:00:00; the milliseconds are left as
        // Calendar.getInstance set them.
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
        // BUTTON_POSITIVE acts as a tap on OK; the time picker the next cast expects opens only
        // after it.
        datePicker.onClick(datePicker, DialogInterface.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idle()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(10, 0)
        timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idle()
        schedule.requireViewById<View>(R.id.tvScheduleDone).performClick()

        val back = ReadyApp.runUntil { editor.studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view?.takeIf { it.isAttachedToWindow } }
        back.requireViewById<View>(R.id.tvPublish).performClick()

        val post = ReadyApp.runUntil { ReadyApp.backend.scheduled.firstOrNull { it.get("title")?.asString == "Friday plans" } }
        // publish_at is compared in seconds but the target is in milliseconds, so both are cut
        // down to whole minutes. For example, 10:00:37 and 10:00:00 fall in the same minute.
        val publishAt = post.get("publish_at").asLong
        // The pickers set the day, hour and minute; the seconds stay as they were.
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(at.timeInMillis), TimeUnit.SECONDS.toMinutes(publishAt))
        // The feed is read only once, right after the post is stored, so the post must be absent
        // already.
        assertTrue(feed().none { it.get("title")?.asString == "Friday plans" })
    }
}
