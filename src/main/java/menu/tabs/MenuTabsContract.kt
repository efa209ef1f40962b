/*
 * Declares the menu tabs contract as MenuSectionsContract, adding no members.
 */
package menu.tabs

import toolbar.MenuSectionsContract

interface MenuTabsContract : MenuSectionsContract
