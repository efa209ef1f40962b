/*
 * Marks toolbar controllers used by the gallery tabs.
 */
package gallery.tabs

import toolbar.MenuSectionsContract

interface ToolbarController : MenuSectionsContract
