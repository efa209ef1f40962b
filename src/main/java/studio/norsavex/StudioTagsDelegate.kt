package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import co.briroto.x.R
import dsl.AdapterDelegateImpl
import ui.adapter.item.DescriptionAdapterItem

/**
 * The text post's description field, last in the editor list; like the title it reports typed
 * text and clearing.
 */
fun studioTagsDelegate(
    onTextChanged: (String) -> Unit,
    onTextCleared: () -> Unit
): AdapterDelegate<DescriptionAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_description,
        { item: ListItem, _: Int -> item is DescriptionAdapterItem },
        { holder -> with(holder) {
            val etText = findViewById<EditText>(R.id.etText)
            etText.addTextChangedListener(TextReporter(etText, onTextChanged, onTextCleared))
            bind {
                etText.setFilters(arrayOf(InputFilter.LengthFilter(item.limit)))
                if (etText.text.toString() != item.text) etText.setText(item.text)
            }
        } },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
