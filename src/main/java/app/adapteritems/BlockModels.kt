package app.adapteritems

import adapter.ListItem

/**
 * Plain text rows of the consent screens in three looks, one delegate (and layout) each: section
 * titles, item headers and captions.
 */
sealed class BlockModels : ListItem {

    abstract val text: String

    sealed class FirstBlockModel : BlockModels() {
        data class SectionTitleItem(override val text: String) : FirstBlockModel()
        data class SummaryItem(override val text: String) : FirstBlockModel()
    }

    sealed class HeaderItems : BlockModels() {
        data class HeaderItem(override val text: String) : HeaderItems()
        data class SubHeaderItem(override val text: String) : HeaderItems()
    }

    sealed class CaptionItems : BlockModels() {
        data class CaptionItem(override val text: String) : CaptionItems()
        data class DetailItem(override val text: String) : CaptionItems()
    }
}
