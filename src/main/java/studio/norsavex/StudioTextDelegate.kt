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
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_title,
        { item: ListItem, _: Int -> item is TitleAdapterItem },
        { holder -> with(holder) {
            val etText = findViewById<EditText>(R.id.etText)
            etText.addTextChangedListener(TextReporter(etText, onTextChanged, onTextCleared))
            bind {
                etText.setFilters(arrayOf(InputFilter.LengthFilter(item.limit)))
                // Rebinding the text the user just typed would move the cursor, so equal text is left.
                if (etText.text.toString() != item.text) etText.setText(item.text)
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
