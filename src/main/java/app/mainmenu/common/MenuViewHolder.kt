package app.mainmenu.common

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import menu.MenuActionsDirector

/**
 * The views of the main menu panel (layout main_menu) while it is attached: the list of items,
 * its loading indicator, the banner slot, and the settings and search buttons that report to the
 * menu's actions director.
 */
class MenuViewHolder(
    val containerView: View,
    private val actionsDirector: MenuActionsDirector,
) {
    val recyclerView: RecyclerView = containerView.findViewById(R.id.menuRecyclerView)
    val loadingView: ProgressBar = containerView.findViewById(R.id.menuLoadingView)
    private val bannerView: View = containerView.findViewById(R.id.menuBannerView)
    private val settingsButton: View = containerView.findViewById(R.id.menuSettingsButton)
    private val searchButton: View = containerView.findViewById(R.id.menuSearchButton)

    init {
        settingsButton.setOnClickListener { actionsDirector.openSettings() }
        searchButton.setOnClickListener { actionsDirector.openSearch() }
    }

    fun setBannerVisible(visible: Boolean) {
        bannerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Drops the list's adapter and the button listeners, so a detached panel holds nothing of the screen. */
    fun release() {
        recyclerView.adapter = null
        settingsButton.setOnClickListener(null)
        searchButton.setOnClickListener(null)
    }
}
