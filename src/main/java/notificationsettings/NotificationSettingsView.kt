/*
 * Looks up the screen's views by id through lazyView delegates and routes Save and back clicks to
 * the given lambdas. unbind clears both listeners so the views no longer hold the lambdas or what
 * they capture.
 */
package notificationsettings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.view.progress.DelayedProgressBar
import ui.view.base.ViewHolderBase

class NotificationSettingsView(
    private val save: () -> Unit,
    private val back: () -> Unit,
    view: View
) : ViewHolderBase(view) {

    private val backButton: View by lazyView(R.id.backButton)
    val settingsRecyclerView by lazyView<RecyclerView>(R.id.settingsRecyclerView)
    val progressView: DelayedProgressBar by lazyView(R.id.progressView)
    val requestableLayout: View by lazyView(R.id.requestableLayout)
    val saveView: View by lazyView(R.id.saveView)

    init {
        saveView.setOnClickListener { save() }
        backButton.setOnClickListener { back() }
    }

    override fun unbind() {
        saveView.setOnClickListener(null)
        backButton.setOnClickListener(null)
    }
}
