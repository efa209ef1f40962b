package app.adapteritems

import adapter.ListItem
import consent.ConsentCategory

/**
 * A checkable entry of a category (one purpose, one special feature, one analytics purpose), kept
 * by its id within that category.
 */
sealed class ConsentOptionItem : ListItem {

    abstract val title: String
    abstract val isChecked: Boolean
    abstract val consent: ConsentCategory
    abstract val id: Int

    data class CheckHeaderItem(
        override val title: String,
        override val isChecked: Boolean,
        override val consent: ConsentCategory,
        override val id: Int
    ) : ConsentOptionItem()

    data class CheckItem(
        override val title: String,
        override val isChecked: Boolean,
        override val consent: ConsentCategory,
        override val id: Int
    ) : ConsentOptionItem()
}
