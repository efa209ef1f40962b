package appiconview

import adapter.AdapterDelegate
import adapter.BannerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.icon.view.PlatformState
import appicon.ui.AppIconDiffCallback
import appicon.ui.IconAdapterItem
import appicon.ui.IconItemMatcher
import appicon.ui.IconViewCreator
import appicons.AppIconArgs
import co.telralio.appiconchanger.AppIcon
import co.telralio.subscriptions.appiconchanger.impl.R
import dsl.AdapterDelegateImpl
import iq.BaseMviView

/**
 * The app icon changer's screen over the fragment's view (fragment_app_icon_changer): the icons in
 * a grid of [SPAN_COUNT] columns; a tapped icon and the back button become the screen's events.
 */
class ViewHolderWrapper(view: View) : BaseMviView<PlatformState.Model, PlatformState.Event>(), PlatformState {

    private val adapter = BannerAdapter(
        setOf(createIconDelegate { icon -> emitEvent(PlatformState.Event.IconSelected(icon)) }),
        AppIconDiffCallback()
    )

    init {
        val icons = view.findViewById<RecyclerView>(R.id.icons)
        icons.layoutManager = GridLayoutManager(view.context, SPAN_COUNT)
        icons.adapter = adapter
        view.findViewById<View>(R.id.back).setOnClickListener { emitEvent(PlatformState.Event.Back) }
    }

    override fun render(model: PlatformState.Model) {
        adapter.items = model.icons
    }

    private companion object {
        const val SPAN_COUNT = 3
    }
}

/**
 * A row of the list (item_app_icon): the icon, its name and the marker of the selected one; a tap
 * reports the row's icon. It is appicon/ui/AppIconAdapterDelegate's row in the form that
 * [AdapterDelegateImpl] takes (its set-up code gets the holder as argument, not as receiver).
 */
private fun createIconDelegate(onClick: (AppIcon) -> Unit): AdapterDelegate<IconAdapterItem> = AdapterDelegateImpl(
    layoutId = R.layout.item_app_icon,
    initializer = { holder ->
        val icon = holder.findViewById<ImageView>(R.id.icon)
        val selected = holder.findViewById<View>(R.id.selected_marker)
        val title = holder.findViewById<TextView>(R.id.title)
        holder.itemView.setOnClickListener { onClick(holder.item.appIcon) }
        holder.onUpdate {
            val item = holder.item
            title.setText(AppIconArgs.iconName(item.appIcon))
            icon.setImageResource(AppIconArgs.mipmapId(item.appIcon))
            selected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        }
    },
    matcher = IconItemMatcher,
    inflater = IconViewCreator
)
