package menu.tabs

import menu.sections.MenuSectionsContract

/**
 * Adds no members of its own; menu tabs use the MenuSectionsContract surface unchanged.
 */
interface MenuTabsContract : MenuSectionsContract
