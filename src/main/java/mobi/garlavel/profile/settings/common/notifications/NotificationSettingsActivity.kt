/*
 * Shows notification settings edge to edge. It inflates the layout, binds it to
 * NotificationSettingsPresenter, sets it as content, then pads the view for system insets. The
 * presenter is detached in onDestroy, and the toolbar home item acts as back. Each resume is
 * reported to ResumeTracker.
 */
package mobi.garlavel.profile.settings.common.notifications

import notificationsettings.NotificationSettingsPresenter
import androidx.core.view.WindowCompat
import tracking.ResumeTracker
import insets.InsetsHandler
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import android.os.Bundle
import android.view.MenuItem

class NotificationSettingsActivity : GarlaVelActivity() {

    @Inject lateinit var presenter: NotificationSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        val view = layoutInflater.inflate(R.layout.notifications_push_pinned_scrollable_content_layout, null, false)
        // Bound before setContentView, so the presenter holds the view before it is shown.
        presenter.bind(view)
        setContentView(view)

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = resources.getColor(R.color.white)
        // The top edge takes status bar insets and the bottom takes keyboard and navigation bar
        // insets, because the decor no longer fits system windows.
        InsetsHandler.builder()
                .handleTopAll(windowInsetTypesOf(statusBars = true))
                .handleBottomAll(windowInsetTypesOf(ime = true, navigationBars = true))
                .applyTo(view)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow behaves like back and is reported as consumed.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        ResumeTracker.onActivityResumed(this)
    }
}
