package searchpaging

import android.view.View
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.info.ErrorStateView
import co.briroto.x.R

class LoadStateViewHolder(item: View, private val retryListener: ErrorStateView.RetryListener) :
    RecyclerView.ViewHolder(item) {

    /**
     * The message is set once per holder, so the error text is always general_error whatever
     * throwable caused the failure.
     */
    private val errorStateView = ErrorStateView().apply {
        bind(item)
        setMessage(R.string.general_error)
        setRetryListener(retryListener)
    }

    fun bindLoadState(state: LoadState) {
        // detach releases the views and the listener when the holder is recycled, so a rebound
        // holder takes them again.
        errorStateView.bind(itemView)
        errorStateView.setRetryListener(retryListener)
        // Each branch sets the report views, the progress and the report, so a rebound holder
        // keeps nothing from its previous state.
        when (state) {
            is LoadState.NotLoading -> {
                errorStateView.hideReportViews()
                errorStateView.hideProgress()
                errorStateView.hideReport()
            }
            is LoadState.Loading -> {
                errorStateView.hideReportViews()
                errorStateView.hideReport()
                errorStateView.showProgress()
            }
            is LoadState.Error -> {
                errorStateView.hideProgress()
                errorStateView.hideReportViews()
                errorStateView.showReportWithRetry()
            }
        }
    }

    fun detach() {
        errorStateView.release()
    }

}
