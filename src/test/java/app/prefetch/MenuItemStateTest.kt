/*
 * Saves a MenuItemState holding CHATS and a data Bundle into a Bundle, restores a fresh
 * MenuItemState from it, and expects the same item and data back. Restoring from an empty Bundle
 * must leave both item and data null.
 */
package app.prefetch

import android.os.Bundle
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The current menu item outlives recreation: saved by name with its data, restored as the same entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuItemStateTest {

    @Test
    fun savedItemAndDataComeBackAfterRestore() {
        val bundle = Bundle()
        MenuItemState().apply { setMenuItem(MenuItem.CHATS, Bundle().apply { putString("k", "v") }) }.saveState(bundle)

        val restored = MenuItemState()
        restored.restoreState(bundle)
        assertEquals(MenuItem.CHATS, restored.menuItem)
        // The check compares the restored data by content, read through a cast to Bundle, not by
        // identity.
        assertEquals("v", (restored.menuItemData as Bundle).getString("k"))
    }

    @Test
    fun nothingSavedKeepsNoItem() {
        val restored = MenuItemState()
        restored.restoreState(Bundle())
        assertNull(restored.menuItem)
        assertNull(restored.menuItemData)
    }
}
