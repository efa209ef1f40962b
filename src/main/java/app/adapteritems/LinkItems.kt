package app.adapteritems

import adapter.ListItem
import android.text.Spanned
import variant.BlackVariant
import variant.GrayVariant

/**
 * A name with a link under it (a non-TCF vendor and its page), in the two looks of the other items.
 */
sealed class LinkItems : ListItem {

    abstract val title: String
    abstract val link: Spanned

    data class LinkItem(override val title: String, override val link: Spanned) : LinkItems(), BlackVariant

    data class LinkTitleItem(override val title: String, override val link: Spanned) : LinkItems(), GrayVariant
}
