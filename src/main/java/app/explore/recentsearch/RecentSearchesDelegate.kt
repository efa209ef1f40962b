/*
 * Presents the recent-search history as a list with a clear button. initView binds the views,
 * builds the adapter, wires the clear flow, then subscribes to the repository. Each emission
 * becomes RecentTextItems and goes to showItems. Clearing asks for confirmation first. Tapping an
 * entry records it again and puts it into the SearchViewModel. releaseView drops the view
 * references set in initView.
 */
package app.explore.recentsearch

import adapter.BaseViewHolder
import adapter.DiffItem
import adapter.delegating.DelegatingAdapter
import adapter.delegating.createAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.abuse.RxDialogs
import app.presenter.ContentPresenter
import co.briroto.x.R
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import search.viewmodel.SearchViewModel
import ui.view.base.ViewHolderBase
import com.jakewharton.rxbinding4.view.clicks

class RecentSearchesDelegate(
    private val repository: RecentSearchRepository,
    private val dialogFactory: RxDialogs,
    private val searchViewModelLazy: dagger.Lazy<SearchViewModel>,
    private val textGrabber: dagger.Lazy<RecentSearchSubmitter>,
) : ContentPresenter() {

    /**
     * These three fields are non-null only between initView and releaseView; the !! uses in
     * showItems and setupViews rely on that.
     */
    private var clearButton: TextView? = null
    private var recentList: RecyclerView? = null
    private var adapter: DelegatingAdapter<RecentTextItem, RecentTextViewHolder>? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        clearButton = view.findViewById(R.id.zenvoRixRecentClear)
        recentList = view.findViewById(R.id.zenvoRixRecentList)
        adapter = createAdapter(
            R.layout.explore_two_recent_item,
            ::createViewHolder,
        )
        // This must run after the adapter is created, because setupViews attaches that adapter to
        // the list.
        setupViews()
        // Entities are mapped to items on the io scheduler, and the items are delivered on the
        // main thread because showItems changes views.
        repository.getRecentSearches()
            .map(::mapToItems)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::showItems)
            .autoDispose()
    }

    override fun ViewHolderBase.releaseView() {
        adapter = null
        clearButton = null
        recentList = null
    }

    private fun mapToItems(entities: List<ZenvoRixRecentSearchTextEntity>): List<RecentTextItem> {
        return entities.map { RecentTextItem(it.text) }
    }

    private fun showItems(items: List<RecentTextItem>) {
        // An empty history hides both the clear button and the list; one or more entries show
        // both.
        clearButton!!.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        recentList!!.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE

        adapter?.submitList(items)
    }

    private fun createViewHolder(view: View): RecentTextViewHolder {
        return RecentTextViewHolder(
            view,
            searchViewModelLazy,
            textGrabber,
        )
    }

    private fun setupViews() {
        val view = view
        recentList!!.addItemDecoration(RecentItemDecoration())
        recentList!!.adapter = adapter

        // Ask for confirmation before clearing the history.
        clearButton!!.clicks()
            .switchMap {
                // switchMap stops listening to an earlier dialog's answer when the button is
                // clicked again; the filter lets only a yes reach repository.clear.
                dialogFactory.confirmFromResources(
                    R.string.search_recent_searches_dialog_title,
                    R.string.general_yes,
                    R.string.general_no,
                )
            }
            .filter { it }
            .subscribe {
                repository.clear()
            }
            .autoDispose()
    }

    class RecentTextViewHolder(
        view: View,
        private val searchViewModelLazy: dagger.Lazy<SearchViewModel>,
        private val textGrabber: dagger.Lazy<RecentSearchSubmitter>,
    ) : BaseViewHolder<RecentTextItem>(view) {

        private val textView get() = itemView as TextView
        private val viewModel get() = searchViewModelLazy.get()

        override fun bind(item: RecentTextItem) {
            textView.text = item.text
            textView.setOnClickListener { onItemClick(item) }
        }

        private fun onItemClick(item: RecentTextItem) {
            textGrabber.get().submitText(item.text)
            // The tapped text is saved as a recent search first and then set as the view model's
            // searchText.
            viewModel.searchText = item.text
        }

        override fun onRecycled() {
            // This stops a recycled holder from reacting to clicks for its old item.
            textView.setOnClickListener(null)
        }
    }

    data class RecentTextItem(
        val text: String,
    ) : DiffItem {
        /**
         * The id and content both come from the text, so two entries with the same text count as
         * the same item.
         */
        override fun id(): Any = text.hashCode()

        override val content: Any get() = text
    }
}
