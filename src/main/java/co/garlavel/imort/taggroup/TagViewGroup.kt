package co.garlavel.imort.taggroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * The tag field of the tag editors: the tags entered so far as chips, then the input where the
 * next one is typed, wrapped into lines like text. A space or the Done key turns the typed word
 * into a tag; backspace on an empty input selects the last tag and a second backspace removes it.
 * At the limit the input takes no more text.
 */
class TagViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs), TagEditText.Callback {

    /** What the field reports; each call has a default, so a listener takes only what it needs. */
    interface Listener {
        fun onTagAdded(tagView: TagTextView, user: Boolean, tag: String) {}
        fun onTagClicked(tagView: TagTextView, tag: String?) {}
        fun onTagInput(input: String?) {}
        fun onTagRemoved(tagView: TagTextView, tag: String) {}
        fun onTagSelected(tagView: TagTextView) {}
        fun onInputDone(tagView: TagTextView) {}
    }

    private val listeners = ArrayList<Listener>()
    private val spacing = (4 * resources.displayMetrics.density).toInt()
    private val minInputWidth = (80 * resources.displayMetrics.density).toInt()
    private val input = TagEditText(context).also {
        it.setCallback(this)
        addView(it)
    }
    private var selected: TagTextView? = null
    private var limit = Int.MAX_VALUE

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getLimit(): Int = limit

    fun setLimit(limit: Int) {
        this.limit = limit
        updateInputLock()
    }

    /** The tags in the order shown; a chip's text may be styled, so each keeps its tag apart. */
    fun getTags(): ArrayList<String> =
        (0 until childCount).map { getChildAt(it) }
            .filter { it !== input && it is TagTextView }
            .mapTo(ArrayList()) { it.tag as String }

    /** Shows [tags] in place of the current ones, as tags not typed by the user. */
    fun setTags(tags: List<String>) {
        for (i in childCount - 1 downTo 0) {
            if (getChildAt(i) !== input) removeViewAt(i)
        }
        selected = null
        tags.forEach { add(it, false) }
        updateInputLock()
    }

    fun addTag(tag: String) {
        add(tag, false)
    }

    fun clearInput() {
        input.setText("")
    }

    fun focusInput() {
        input.requestFocus()
    }

    fun setInputTagHint(hint: String?) {
        input.hint = hint
    }

    /** The word being typed becomes a tag, as if a space followed it. */
    fun commitInput() {
        input.commitCurrentTag()
    }

    fun finishEditing() {
        commitInput()
        select(null)
    }

    override fun onEmptied(tagEditText: TagEditText) {
        val current = selected
        if (current != null) {
            remove(current)
        } else {
            (childCount - 1 downTo 0).map { getChildAt(it) }
                .firstOrNull { it !== input && it is TagTextView }
                ?.let { select(it as TagTextView) }
        }
    }

    override fun onWordCompleted(tagEditText: TagEditText, text: String) {
        if (add(text, true)) tagEditText.setText("")
    }

    override fun onTextChanged2(tagEditText: TagEditText, text: String) {
        if (text.isNotEmpty()) select(null)
        listeners.toList().forEach { it.onTagInput(text) }
    }

    override fun onTagSubmitted(tagEditText: TagEditText, text: String?) {
        if (text != null && add(text, true)) tagEditText.setText("")
        listeners.toList().forEach { it.onInputDone(tagEditText) }
    }

    /** Adds a chip unless the tag is already there or the limit is reached; true if added. */
    private fun add(tag: String, user: Boolean): Boolean {
        if (tag.isEmpty() || getTags().contains(tag) || (user && getTags().size >= limit)) return false
        val chip = TagTextView(context)
        chip.tag = tag
        chip.text = tag
        chip.setPadding(spacing, spacing / 2, spacing, spacing / 2)
        chip.setOnClickListener { view ->
            listeners.toList().forEach { it.onTagClicked(view as TagTextView, view.tag as String?) }
        }
        addView(chip, indexOfChild(input))
        listeners.toList().forEach { it.onTagAdded(chip, user, tag) }
        updateInputLock()
        return true
    }

    private fun remove(chip: TagTextView) {
        if (selected === chip) selected = null
        removeView(chip)
        listeners.toList().forEach { it.onTagRemoved(chip, chip.tag as String) }
        updateInputLock()
    }

    private fun select(chip: TagTextView?) {
        selected?.isSelected = false
        selected = chip
        if (chip != null) {
            chip.isSelected = true
            listeners.toList().forEach { it.onTagSelected(chip) }
        }
    }

    private fun updateInputLock() {
        if (getTags().size >= limit) input.lockInput() else input.unlockInput()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        val lineWidth = if (unbounded) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (child === input && !unbounded) {
                // The input fills the rest of its line, or a line of its own when too little is left.
                val rest = lineWidth - x
                val width = if (rest >= minInputWidth || x == 0) rest else lineWidth
                child.measure(
                    MeasureSpec.makeMeasureSpec(maxOf(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
            if (x > 0 && x + child.measuredWidth > lineWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += child.measuredWidth + spacing
            widest = maxOf(widest, x - spacing)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        val width = if (unbounded) widest + paddingLeft + paddingRight else MeasureSpec.getSize(widthMeasureSpec)
        val height = y + rowHeight + paddingTop + paddingBottom
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val lineWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x > 0 && x + child.measuredWidth > lineWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            val left = paddingLeft + x
            val top = paddingTop + y
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
