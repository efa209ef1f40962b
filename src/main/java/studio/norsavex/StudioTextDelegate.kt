package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import co.briroto.x.R
import dsl.AdapterDelegateImpl
import ui.adapter.item.TitleAdapterItem

/**
 * The text post's title field: the editor list shows it first and hears each typed text, and
 * separately when the field is cleared.
 */
fun studioTextDelegate(
    onTextChanged: (String) -> Unit,
    onTextCleared: () -> Unit
): AdapterDelegate<TitleAdapterItem> {
    return studioTextFieldDelegate(
        R.layout.item_studio_text_post_title, { it is TitleAdapterItem }, TitleAdapterItem::text,
        TitleAdapterItem::limit, onTextChanged, onTextCleared
    )
}

/** An editor field in [layout] that shows the item's text within its limit and reports what is typed. */
internal fun <T : ListItem> studioTextFieldDelegate(
    layout: Int,
    isItem: (ListItem) -> Boolean,
    text: (T) -> String,
    limit: (T) -> Int,
    onTextChanged: (String) -> Unit,
    onTextCleared: () -> Unit
): AdapterDelegate<T> {
    return AdapterDelegateImpl(
        layout,
        { item: ListItem, _: Int -> isItem(item) },
        { holder -> with(holder) {
            val etText = findViewById<EditText>(R.id.etText)
            etText.addTextChangedListener(TextReporter(etText, onTextChanged, onTextCleared))
            bind {
                etText.setFilters(arrayOf(InputFilter.LengthFilter(limit(item))))
                // Rebinding the text the user just typed would move the cursor, so equal text is left.
                if (etText.text.toString() != text(item)) etText.setText(text(item))
            }
        } },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}

/** Reports the field's text after each change the user makes; an emptied field is reported as cleared. */
internal class TextReporter(
    private val field: EditText,
    private val onTextChanged: (String) -> Unit,
    private val onTextCleared: () -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Text set by bind while the field has no focus is the model's own, not the user's.
        if (!field.hasFocus()) return
        val text = s?.toString().orEmpty()
        if (text.isEmpty()) onTextCleared() else onTextChanged(text)
    }
}
