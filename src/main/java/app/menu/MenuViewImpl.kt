package app.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterDiffCallback
import adapter.BannerAdapter
import app.menu.MenuScreen.MenuEvent
import app.menu.MenuScreen.MenuModel
import iq.BaseMviView
import iq.ModelRenderer
import menu.delegates.createActionDelegate
import menu.delegates.createClickableItemDelegate
import menu.delegates.createGradientTextDelegate
import menu.delegates.createListDelegate
import menu.delegates.createSearchDelegate
import menu.delegates.createTextItemDelegate
import menu.delegates.createTitleDelegate
import menu.delegates.createToggleDelegate
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R

/**
 * The menu dialog's view: its rows come from the menu's row delegates, and each tap goes out as the
 * [MenuEvent] the controller acts on. A tap beside the menu panel calls [dismiss].
 */
class MenuViewImpl(
    root: View,
    private val dismiss: () -> Unit,
) : BaseMviView<MenuModel, MenuEvent>(), MenuScreen {

    private val adapter = BannerAdapter(
        setOf(
            createSearchDelegate(
                onClick = { emitEvent(MenuEvent.ProfileClick) },
                onSearchClick = { emitEvent(MenuEvent.SearchClick) }
            ),
            createToggleDelegate(
                onClick = { emitEvent(MenuEvent.ProfileClick) },
                onSearchClick = { emitEvent(MenuEvent.SearchClick) }
            ),
            createListDelegate(::onItemClick),
            createGradientTextDelegate(::onItemClick),
            createTitleDelegate { emitEvent(MenuEvent.ShuffleFeedClick) },
            createActionDelegate { id, group -> emitEvent(MenuEvent.ZenmeLinClick(id, group)) },
            createTextItemDelegate(),
            createClickableItemDelegate { emitEvent(MenuEvent.MapClick) },
        ),
        object : AdapterDiffCallback() {}
    )

    private val addMemeButton: View = root.findViewById(R.id.menuAddMeme)

    init {
        root.findViewById<RecyclerView>(R.id.menuList).adapter = adapter
        addMemeButton.setOnClickListener { emitEvent(MenuEvent.StudioClick) }
        root.setOnClickListener { dismiss() }
    }

    private val renderer = object : ModelRenderer<MenuModel> {
        override fun render(model: MenuModel) {
            adapter.items = model.menuItems
            addMemeButton.visibility = if (model.isAddMemeVisible) View.VISIBLE else View.GONE
        }
    }

    override fun getRenderer(): ModelRenderer<MenuModel> = renderer

    /** The games row has its own event (the controller logs the game center); any other row is a common item. */
    private fun onItemClick(item: MenuItem) {
        emitEvent(if (item == MenuItem.GAMES) MenuEvent.GamesClick else MenuEvent.CommonItemClick(item))
    }
}
