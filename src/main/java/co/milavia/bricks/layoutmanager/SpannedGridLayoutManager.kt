package co.milavia.bricks.layoutmanager

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.geometry.Size2

/**
 * A grid whose items may cover several cells (the explore grids: a 2x2 tile among 1x1 ones),
 * which GridLayoutManager cannot do. [spans] cells lie across the scroll direction; items are
 * packed in adapter order, each into the first free place where it fits, line by line. A span size
 * is (width, height) in cells; for HORIZONTAL the width runs along the scroll direction.
 */
open class SpannedGridLayoutManager(
    val orientation: Orientation,
    val spans: Int,
) : RecyclerView.LayoutManager() {

    enum class Orientation { VERTICAL, HORIZONTAL }

    /** The cells an item covers, by adapter position; every item covers one cell without it. */
    open class SpanSizeLookup(private val lookup: (Int) -> Size2) {
        open fun getSpanSize(position: Int): Size2 = lookup(position)
    }

    private var spanSizeLookup: SpanSizeLookup? = null
    private var itemOrderIsStable = false

    /** Each item's place in cells: left/top along and across the scroll direction. */
    private val cells = ArrayList<Rect>()
    private var scroll = 0
    private var pendingScroll: Int? = null

    fun setSpanSizeLookup(lookup: SpanSizeLookup) {
        spanSizeLookup = lookup
        cells.clear()
        requestLayout()
    }

    /**
     * With a stable order the places packed so far are kept when items are added or changed, so
     * tiles already on screen do not move; otherwise every layout packs the items again.
     */
    fun setStableItemOrder(stable: Boolean) {
        itemOrderIsStable = stable
    }

    private val vertical get() = orientation == Orientation.VERTICAL

    private val cellSize: Int
        get() = (if (vertical) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom) / spans

    private val visibleLength: Int
        get() = if (vertical) height - paddingTop - paddingBottom else width - paddingLeft - paddingRight

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollVertically() = vertical

    override fun canScrollHorizontally() = !vertical

    private fun pack(itemCount: Int) {
        if (!itemOrderIsStable || cells.size > itemCount) cells.clear()
        val taken = HashSet<Long>()
        cells.forEach { mark(taken, it) }
        var line = if (cells.isEmpty()) 0 else cells.last().top
        for (position in cells.size until itemCount) {
            val size = spanSizeLookup?.getSpanSize(position) ?: Size2(1, 1)
            val across = (if (vertical) size.width else size.height).coerceIn(1, spans)
            val along = maxOf(1, if (vertical) size.height else size.width)
            var placed: Rect? = null
            while (placed == null) {
                for (start in 0..spans - across) {
                    val candidate = Rect(start, line, start + across, line + along)
                    if (fits(taken, candidate)) {
                        placed = candidate
                        break
                    }
                }
                if (placed == null) line++
            }
            mark(taken, placed)
            cells.add(placed)
        }
    }

    private fun key(across: Int, along: Int) = along.toLong() * spans + across

    private fun fits(taken: Set<Long>, r: Rect): Boolean {
        for (along in r.top until r.bottom) for (across in r.left until r.right) {
            if (key(across, along) in taken) return false
        }
        return true
    }

    private fun mark(taken: MutableSet<Long>, r: Rect) {
        for (along in r.top until r.bottom) for (across in r.left until r.right) taken.add(key(across, along))
    }

    private fun contentLength(): Int = (cells.maxOfOrNull { it.bottom } ?: 0) * cellSize

    /**
     * A grid that wraps its content (an explore compilation's tiles inside the tab's list) is as
     * long as its packed items; an exact length is kept as given.
     */
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val alongSpec = if (vertical) heightSpec else widthSpec
        if (View.MeasureSpec.getMode(alongSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }
        val acrossSize = View.MeasureSpec.getSize(if (vertical) widthSpec else heightSpec)
        val acrossPadding = if (vertical) paddingLeft + paddingRight else paddingTop + paddingBottom
        val alongPadding = if (vertical) paddingTop + paddingBottom else paddingLeft + paddingRight
        pack(itemCount)
        val length = (cells.maxOfOrNull { it.bottom } ?: 0) * ((acrossSize - acrossPadding) / spans) + alongPadding
        val along = if (View.MeasureSpec.getMode(alongSpec) == View.MeasureSpec.AT_MOST) minOf(length, View.MeasureSpec.getSize(alongSpec)) else length
        if (vertical) setMeasuredDimension(acrossSize, along) else setMeasuredDimension(along, acrossSize)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            cells.clear()
            return
        }
        pack(state.itemCount)
        pendingScroll?.let { scroll = it }
        pendingScroll = null
        scroll = scroll.coerceIn(0, maxOf(0, contentLength() - visibleLength))
        fill(recycler, state.itemCount)
    }

    private fun fill(recycler: RecyclerView.Recycler, itemCount: Int) {
        detachAndScrapAttachedViews(recycler)
        val cell = cellSize
        for (position in 0 until minOf(itemCount, cells.size)) {
            val r = cells[position]
            val start = r.top * cell - scroll
            val end = r.bottom * cell - scroll
            if (end <= 0 || start >= visibleLength) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            val acrossPx = r.width() * cell
            val alongPx = r.height() * cell
            val w = if (vertical) acrossPx else alongPx
            val h = if (vertical) alongPx else acrossPx
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY)
            )
            val left = paddingLeft + if (vertical) r.left * cell else start
            val top = paddingTop + if (vertical) start else r.left * cell
            layoutDecorated(view, left, top, left + w, top + h)
        }
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, contentLength() - visibleLength)
        val consumed = (scroll + delta).coerceIn(0, max) - scroll
        scroll += consumed
        fill(recycler, state.itemCount)
        return consumed
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        if (vertical) scrollBy(dy, recycler, state) else 0

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        if (vertical) 0 else scrollBy(dx, recycler, state)

    override fun scrollToPosition(position: Int) {
        pendingScroll = cells.getOrNull(position)?.let { it.top * cellSize } ?: 0
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply { putInt(KEY_SCROLL, scroll) }

    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? Bundle)?.let { pendingScroll = it.getInt(KEY_SCROLL) }
    }

    private companion object {
        const val KEY_SCROLL = "spanned_grid_scroll"
    }
}
