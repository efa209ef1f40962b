package studio.norsavex

import adapter.AdapterDelegate
import co.briroto.x.R
import ui.adapter.item.DescriptionAdapterItem

/**
 * The text post's description field, last in the editor list; like the title it reports typed
 * text and clearing.
 */
fun studioTagsDelegate(
    onTextChanged: (String) -> Unit,
    onTextCleared: () -> Unit
): AdapterDelegate<DescriptionAdapterItem> {
    return studioTextFieldDelegate(
        R.layout.item_studio_text_post_description, { it is DescriptionAdapterItem }, DescriptionAdapterItem::text,
        DescriptionAdapterItem::limit, onTextChanged, onTextCleared
    )
}
