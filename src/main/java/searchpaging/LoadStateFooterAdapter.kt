/*
 * Shows the paging load state as a footer row. Each holder is inflated from the loading-state
 * footer layout and given the same retry listener. Binding hands the LoadState to the holder, and
 * recycling calls detach, so the holder's error view lets go of its views until the next bind.
 */
package searchpaging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import app.info.ErrorStateView
import co.briroto.x.R

class LoadStateFooterAdapter(private val retryListener: ErrorStateView.RetryListener) :
    LoadStateAdapter<LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bindLoadState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.paging_library_loading_state_footer, parent, false)
        return LoadStateViewHolder(view, retryListener)
    }

    override fun onViewRecycled(holder: LoadStateViewHolder) {
        holder.detach()
    }

}
