package explore.items

import adapter.DiffItem
import adapter.ListItem
import mobi.garlavel.rest.content.GarlaVel

/**
 * One content tile of an explore grid or tail row, drawn as a still thumbnail. Rows are told apart
 * by the content's id, so a reloaded page keeps its tiles in place.
 */
data class ExploreItem(override val content: GarlaVel) : DiffItem, ListItem {

    override fun id(): Any = content.id
}
