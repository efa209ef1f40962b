package explore.items

import adapter.DiffItem
import adapter.ListItem
import mobi.garlavel.rest.content.GarlaVel

/**
 * A content tile of an explore row that plays its video preview in place (the large tile of a
 * tail block), so it gets the player holder instead of the still thumbnail.
 */
data class ExploreVideoItem(override val content: GarlaVel) : DiffItem, ListItem {

    override fun id(): Any = content.id
}
