/*
 * Renders an action list and reports taps on it. render hands the model's items to a delegate
 * adapter, which picks the row layout for each item. A tap on any row goes from its delegate
 * through onActionClicked to emitEvent, so the component keeps no state of its own beyond the
 * adapter.
 */
package ui

import adapter.AdapterDiffCallback
import adapter.BannerAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actionsheet.ActionSheetAction
import app.adapter.delegates.gradientTextDelegate
import app.adapter.delegates.iconTextItemDelegate
import app.adapter.delegates.simpleItemDelegate
import iq.BaseMviView
import mobi.garlavel.actionsheet.impl.R
import renderer.ActionSheetRenderer

/**
 * The action sheet's view over its layout's list: one row per action, each row type by its own
 * delegate, and a tapped row sent on as [ActionSheetRenderer.Event.ActionClicked].
 */
class GalleryComponent(root: View) : BaseMviView<ActionSheetRenderer.Model, ActionSheetRenderer.Event>(),
    ActionSheetRenderer {

    /**
     * All three delegates share the same click handler, so every row type emits the same event.
     * The diff callback is an empty subclass, so items are compared exactly as AdapterDiffCallback
     * does.
     */
    private val adapter = BannerAdapter(
        setOf(
            iconTextItemDelegate(::onActionClicked),
            gradientTextDelegate(::onActionClicked),
            simpleItemDelegate(::onActionClicked),
        ),
        object : AdapterDiffCallback() {},
    )

    /**
     * The adapter is attached once here; later render calls only swap its items.
     */
    init {
        root.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(root.context)
            it.adapter = adapter
        }
    }

    /**
     * Each render replaces the whole item list with the model's.
     */
    override fun render(model: ActionSheetRenderer.Model) {
        adapter.setItems(model.items)
    }

    private fun onActionClicked(action: ActionSheetAction) {
        emitEvent(ActionSheetRenderer.Event.ActionClicked(action))
    }
}
