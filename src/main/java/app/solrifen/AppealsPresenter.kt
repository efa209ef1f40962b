/*
 * Connects the appeals screen to AppealsViewModel. attach builds an AppealsScreen over the host
 * view, sets the adapter, observes the loader's LiveData and starts the first load. Each Resource
 * update hides progress when the state is final, then shows the list, the empty state, a
 * full-screen error or a snackbar. A cancel tap goes from the adapter through the listener to the
 * loader, and the reply returns as another update. Cancelled ban ids found in metadata are added
 * to BanUpdateState, and currentView is dereferenced with !!, so updates must arrive between
 * attach and detach.
 */
package app.solrifen

import javax.inject.Inject
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.gif.TooltipHelper
import app.info.ErrorStateView
import presenter.BasePresenter
import viewmodel.ViewModelHost
import app.resource.Resource
import co.briroto.x.R
import mobi.garlavel.bans.user.AppealInfo
import mobi.garlavel.bans.user.AppealList
import ui.view.base.ViewHolderBase
import androidx.recyclerview.widget.RecyclerView

class AppealsPresenter @Inject constructor(
    private val banUpdateHelper: BanUpdateState,
    private val snackHelper: TooltipHelper
) : BasePresenter<AppealsViewModel>() {

    interface AppealCancelListener {
        fun onCancel(appeal: AppealInfo)
    }

    private var currentView: AppealsScreen? = null

    private var currentScreen: AppealsViewModel? = null

    /**
     * Routes row taps to cancelAppeal. The adapter is created once with this listener and is kept
     * across attach and detach.
     */
    private val listener = object : AppealCancelListener {
        override fun onCancel(appeal: AppealInfo) {
            cancelAppeal(appeal)
        }
    }

    private val adapter: AppealsAdapter = AppealsAdapter(listener)

    class AppealsScreen(requestAppeals: () -> Unit, view: View) :
        ViewHolderBase(view) {

        private val progressView: View by lazyView(R.id.progressView)

        val recyclerView: RecyclerView by lazyView(R.id.recyclerView)

        // The empty and error state view is bound to the root view at construction and released in
        // unbind.
        private val stateView = ErrorStateView().apply { bind(view) }

        init {
            stateView.setRetryListener(object : ErrorStateView.RetryListener { override fun onRetry() = requestAppeals() })
        }

        fun hideState(){
            stateView.hideReportViews()
        }

        // This also hides the state views, which is why showEmpty and showError set their content
        // only after calling it.
        fun setListVisible(isVisible: Boolean) {
            recyclerView.isVisible = isVisible
            hideState()
        }

        fun showEmpty() {
            setListVisible(false)
            stateView.setEmojiAndMessage("\uD83D\uDE42", R.string.appeal_screen_no_appeals)
            stateView.showReportText()
        }

        fun showError(message: String) {
            setListVisible(false)
            stateView.setEmojiAndMessageText(null, message)
            stateView.showReportWithRetry()
        }

        fun setProgressVisible(isVisible: Boolean) {
            progressView.isVisible = isVisible
        }

        override fun unbind() {
            stateView.release()
            super.unbind()
        }
    }

    private fun onResourceChanged(
        mvvmContainer: ViewModelHost<AppealsViewModel>,
        resource: Resource<AppealList>?
    ) {
        // Progress is hidden for null and for success, empty and error states. A loading Resource
        // leaves it as requestAppeals set it.
        if (resource == null || Resource.isSuccessWithData(resource) || Resource.isEmpty(resource) || Resource.isError(resource)) {
            currentView!!.setProgressVisible(false)
        }
        if (Resource.isSuccessWithData(resource)) {
            currentView!!.setListVisible(true)
            adapter.submitAppeals(resource!!.data!!)
            // saveCanceledBan runs for both success and empty, the two statuses that cancelAppeal
            // posts with the cancelled id.
            saveCanceledBan(resource)
        }

        if (Resource.isEmpty(resource)) {
            currentView!!.showEmpty()
            saveCanceledBan(resource!!)
        }
        // An error without a list replaces the screen with the retry view. An error that still
        // carries the previous list keeps the list visible and shows the message in a snackbar. A
        // missing message becomes an empty string.
        if (Resource.isError(resource) && resource != null) {
            val message = resource.metadata[AppealsLoader.ERROR_MESSAGE_KEY] as? String ?: ""
            if (resource.data == null) {
                currentView!!.showError(message)
            } else {
                snackHelper.showTextInContainer(mvvmContainer.getView(), message)
            }
        }
    }

    private fun cancelAppeal(appeal: AppealInfo) {
        // Does nothing after detach, because currentScreen is then null.
        currentScreen?.getLoader()?.cancelAppeal(appeal)
    }

    /**
     * Clears any state view and shows progress before asking the loader. It is also the retry
     * action passed to AppealsScreen.
     */
    private fun requestAppeals() {
        currentView!!.hideState()
        currentView!!.setProgressVisible(true)
        currentScreen?.getLoader()?.loadAppeals()
    }

    /**
     * The id is cast to String and appended to the list that BanUpdateState returns, without
     * checking for duplicates.
     */
    private fun saveCanceledBan(resource: Resource<AppealList>) {
        if (resource.metadata.containsKey(AppealsLoader.CANCELED_APPEAL_BAN_ID_KEY)) {
            val canceledBans = banUpdateHelper.getCanceledBanIds()
            canceledBans.add(resource.metadata[AppealsLoader.CANCELED_APPEAL_BAN_ID_KEY] as String)
        }
    }

    /**
     * The observer is tied to the host's lifecycle. requestAppeals runs last because it needs
     * currentView to be set.
     */
    override fun attach(mvvmContainer: ViewModelHost<AppealsViewModel>) {
        currentView = AppealsScreen(::requestAppeals, mvvmContainer.getView()).apply {
            recyclerView.adapter = adapter
        }
        currentScreen = mvvmContainer.getViewModel()
        currentScreen!!.getAppealsLiveData()
            .observe(mvvmContainer, Observer { outcome ->
                onResourceChanged(
                    mvvmContainer,
                    outcome
                )
            })
        requestAppeals()
    }

    /**
     * Releases the state view through unbind before dropping the references to the view and the
     * view model.
     */
    override fun detach() {
        currentView?.unbind()
        currentView = null
        currentScreen = null
    }
}
