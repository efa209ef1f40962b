/*
 * Shows a list of debug log entries with priority and tag chip filters, using a LogDataSource for
 * the log pages and a LogFilterSource for the chip choices. The `logs` list is the one shared
 * buffer. For each filter value from filtersSubject, the buffer is cleared and refilled with up to
 * 100 entries starting from an optional requested log id. Later pages are added to the front or
 * the end of it, and scrollToRequestedLog hands the whole buffer to the adapter. Chip toggles
 * build a new LogFilters and feed it back into filtersSubject. The view references are set in
 * onViewCreated and nulled in onDestroyView, so every `!!` access assumes a live view.
 */
package app.debuglogs.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.debuglog.LogDataSource
import app.debuglog.LogFilterSource
import app.debugpanel.logs.DebugLogAdapter
import app.presenter.ContentPresenter
import app.scroll.ui.RecyclerPositions
import app.view.ext.inflate
import ay.j_2
import co.briroto.x.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import debuglog.DebugLog
import debuglog.LogFilters
import logformat.LogFormatter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import p40.y_2
import io.reactivex.rxjava3.subjects.BehaviorSubject
import ui.view.base.ViewHolderBase

class DebugLogsFragment(
    private val debugLogsInteractor: LogDataSource,
    private val debugLogsFiltersInteractor: LogFilterSource,
) : ContentPresenter() {

    private var recyclerView: RecyclerView? = null
    private var goDownButton: FloatingActionButton? = null
    private var priorityChipGroup: ChipGroup? = null
    private var tagChipGroup: ChipGroup? = null
    /**
     * Created once per presenter rather than per view, and refilled from `logs` through
     * submitLogs.
     */
    private val logsAdapter: DebugLogAdapter = DebugLogAdapter.Factory().create()
    /**
     * New pages are inserted at index 0 or appended at the end. The first and last timestamps are
     * the cursors for the next queries, and 0 stands for an empty buffer.
     */
    private val logs: MutableList<DebugLog> = ArrayList()
    /**
     * Starts with a default LogFilters, so the loading chain gets a value without any chip being
     * touched.
     */
    private var filtersSubject: BehaviorSubject<LogFilters> = BehaviorSubject.createDefault(LogFilters())
    /**
     * Turned on by the go-down button and turned off by the recyclerView event handler below.
     */
    private var autoScroll = false

    override fun ViewHolderBase.onViewCreated(args: Bundle) {
        recyclerView = containerView.findViewById(R.id.rvDebugLogs)
        goDownButton = containerView.findViewById(R.id.bDebugLogsGoDown)
        priorityChipGroup = containerView.findViewById(R.id.cgDebugLogsPriorityFilters)
        tagChipGroup = containerView.findViewById(R.id.cgDebugLogsTagFilters)
        recyclerView!!.setAdapter(logsAdapter)
        // A var because the chain writes scrollToRequestedLog's result back into it. Without the
        // argument key it is null from the start.
        var logIdArg: Long? = if (args.containsKey(KEY_DEBUG_LOG_ID)) args.getLong(KEY_DEBUG_LOG_ID) else null
        subscribeToFilters()
        autoDispose(
            filtersSubject
                .p1 { currentFilters ->
                    logs.clear()
                    // Clearing first makes every filter value rebuild the buffer from scratch. For
                    // example, an argument id of 42 gives fetchLogsFrom(42, filters, 100).
                    return@p1 debugLogsInteractor.fetchLogsFrom(logIdArg, currentFilters, 100)
                        .F(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .z(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .n { logs.addAll(it) }
                        .t {
                            // All three sources are Observable<Unit>. Observable.just(Unit)
                            // supplies an item right after the initial page has been added to
                            // `logs`.
                            Observable.G0(
                                Observable.just(Unit),
                                observeNewLogs(currentFilters),
                                loadOlderLogs(currentFilters),
                            )
                        }
                }
                .j1 {
                    // Storing the returned null also means later filter changes fetch without a
                    // starting id.
                    logIdArg = scrollToRequestedLog(logIdArg)
                },
        )
        autoDispose(
            ay.a_2.a(goDownButton!!)
                .j1 {
                    autoScroll = true
                    // With 250 items this scrolls to position 249, and later renders keep
                    // following the end while autoScroll stays true.
                    recyclerView!!.scrollToPosition(logsAdapter.itemCount - 1)
                },
        )
        autoDispose(
            ay.a_2.e(recyclerView!!) {
                // A manual interaction stops scrollToRequestedLog from pulling the list back to
                // the end.
                autoScroll = false
                false
            }
                .i1(),
        )
    }

    private fun loadOlderLogs(filters: LogFilters): Observable<Unit> {
        // Observable.defer calls loadLogsPage only at subscription time, so the cursor is read
        // from `logs` then rather than when the chain is built.
        return Observable.defer { loadLogsPage(filters) }
            .S0()
            .C0 { ignoreFirstPage(it) }
    }

    private fun loadLogsPage(filters: LogFilters): ObservableSource<List<DebugLog>> {
        // The cursor is the timestamp of the last buffered entry, or 0L when the buffer is empty.
        // For example, a last timestamp of 1000 queries observeLogsAfter(1000, filters, 100), and
        // empty pages are dropped.
        return debugLogsInteractor.observeLogsAfter(logs.lastOrNull()?.timestamp ?: 0L, filters, 100)
            .i0 { logs -> logs.isNotEmpty() }
            .t1(1L)
            .o1(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .J0(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .b0 { appendLogs(it) }
    }

    private fun appendLogs(pageLogs: List<DebugLog>) {
        // Only mutates the buffer; the adapter sees the change on the next scrollToRequestedLog.
        logs.addAll(pageLogs)
    }

    /**
     * The page is already stored by appendLogs, so only a Unit signal is passed on.
     */
    private fun ignoreFirstPage(logs: List<DebugLog>) = let { Unit }

    /**
     * Each trigger reads the first entry's timestamp, fetches a page for it and inserts that page
     * at index 0.
     */
    private fun observeNewLogs(filters: LogFilters): Observable<Unit> {
        // Events from the list are reduced to isNearTop results, and only true ones count as
        // triggers.
        val nearTop = ay.a_2.d(recyclerView!!)
            .C0 { event -> isNearTop(event) }
            .i0 { atTop -> atTop }

        // Re-query whenever the filters change or the list is scrolled up close to its top
        return Observable.F0(filtersSubject, nearTop)
            .C0 { latestTimestamp(it) }
            .P()
            .s1 { latest -> fetchOlderPage(filters, latest) }
            .J0(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .b0 { prependLogsAtTop(it) }
            .C0 { ignoreLogs(it) }
    }

    private fun isNearTop(event: j_2): Boolean {
        // True only when b() is below a() and the first visible position is under 100. For
        // example, b=10 and a=30 give -20, which is true with position 40 but false with position
        // 150.
        val delta = event.b() - event.a()
        return delta < 0 && RecyclerPositions.findFirstVisiblePosition(recyclerView!!) < 100
    }

    private fun latestTimestamp(value: Any?): Long {
        // The argument is ignored; 0 for an empty buffer makes fetchOlderPage skip the query.
        return logs.firstOrNull()?.timestamp ?: 0
    }

    private fun fetchOlderPage(filters: LogFilters, before: Long): y_2<List<DebugLog>> {
        if (before == 0L) {
            return Single.y()
        }
        // Fetches up to 100 entries for `before` on the io scheduler.
        return debugLogsInteractor.fetchLogsAfter(before, filters, 100)
            .F(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    private fun prependLogsAtTop(it: List<DebugLog>) {
        // Inserts the page in its given order, shifting existing entries down by the page size.
        logs.addAll(0, it)
    }

    private fun ignoreLogs(it: List<DebugLog>) = let { Unit }

    private fun subscribeToFilters() {
        // Each LogFilters value from the source adds chips through bindFilters.
        autoDispose(
            debugLogsFiltersInteractor.observeFilters()
                .n { bindFilters(it) }
                .B(),
        )
    }

    private fun bindFilters(filters: LogFilters) {
        // Toggles read filtersSubject's current value and use the bound filters only when the
        // subject holds none, so earlier toggles are kept.
        for (priority in filters.allPriorities) {
            autoDispose(cy.b_2.a(createChip(priorityChipGroup!!, LogFormatter.formatPriority(priority)))
                .b0 { isChecked -> togglePriority(filtersSubject.value ?: filters, priority, isChecked) }
                .i1(),
            )
        }
        for (tag in filters.allTags) {
            autoDispose(
                cy.b_2.a(createChip(tagChipGroup!!, tag))
                    .b0 { isChecked -> toggleTag(filtersSubject.value ?: filters, tag, isChecked) }.i1(),
            )
        }
    }

    private fun togglePriority(filters: LogFilters, priority: Int, isChecked: Boolean) {
        // For example, if enabledPriorities holds 3, checking 5 yields 3 and 5, and unchecking 3
        // removes 3.
        val updated = if (isChecked) {
            filters.copy(enabledPriorities = filters.enabledPriorities + priority)
        } else {
            filters.copy(enabledPriorities = filters.enabledPriorities - priority)
        }
        // Values pushed into filtersSubject drive the loading chain in onViewCreated, which clears
        // and refetches `logs`.
        filtersSubject.a(updated)
    }

    private fun toggleTag(filters: LogFilters, tag: String, isChecked: Boolean) {
        val updated = if (isChecked) {
            filters.copy(enabledTags = filters.enabledTags + tag)
        } else {
            filters.copy(enabledTags = filters.enabledTags - tag)
        }
        filtersSubject.a(updated)
    }

    private fun createChip(chipGroup: ChipGroup, filter: String): Chip {
        // Inflated unattached and then added explicitly. Every chip starts unchecked, whatever the
        // enabled sets contain.
        val chip = chipGroup.inflate(R.layout.view_debug_logs_filter, false) as Chip
        chip.text = filter
        chip.isChecked = false
        chipGroup.addView(chip)
        return chip
    }

    // Returns null so that the requested log is only scrolled to once
    private fun scrollToRequestedLog(logIdArg: Long?): Long? {
        // The full buffer is submitted each time. An id with no match in `logs` leaves the
        // position unchanged.
        logsAdapter.submitLogs(logs)
        logIdArg?.let { logId ->
            val index = logs.indexOfFirst { it.id == logId }
            if (index >= 0) {
                recyclerView!!.scrollToPosition(index)
            }
        }
        // Runs after the requested-log scroll, so when both apply the smooth scroll to the end
        // comes last.
        if (autoScroll && logsAdapter.itemCount > 0) {
            recyclerView!!.smoothScrollToPosition(logsAdapter.itemCount - 1)
        }
        return null
    }

    override fun ViewHolderBase.onDestroyView() {
        tagChipGroup!!.removeAllViews()
        tagChipGroup = null
        priorityChipGroup = null
        // After this, any `!!` access before the next onViewCreated throws.
        recyclerView = null
        goDownButton = null
    }

    companion object {
        /**
         * Key of the optional Long argument that is read into logIdArg.
         */
        private const val KEY_DEBUG_LOG_ID = "DebugLogsActivity.DEBUG_LOG_ID"
    }
}
