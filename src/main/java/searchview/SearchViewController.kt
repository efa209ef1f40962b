package searchview

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import app.deviceid.KeyboardController
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents

/**
 * The search mode of a list screen (create chat, open chats): focusing the field in the search
 * container opens it and hides the view that stands in its way (the toolbar, the empty text);
 * close() leaves it with the field emptied and the keyboard down.
 */
class SearchViewController(private val keyboardController: KeyboardController) {

    private var searchView: EditText? = null
    private var hiddenWhileOpen: View? = null

    /** True until the field is focused, and again after close(). */
    var isClosed = true
        private set

    /**
     * [listContainer] holds the results and stays as it is; [hiddenWhileOpen] goes while searching.
     */
    fun bind(view: View, searchContainer: ViewGroup, listContainer: ViewGroup, hiddenWhileOpen: View) {
        this.hiddenWhileOpen = hiddenWhileOpen
        searchView = findEditText(searchContainer)?.apply {
            setOnFocusChangeListener { _, hasFocus -> if (hasFocus) open() }
        }
    }

    fun setPlaceholder(@StringRes placeholder: Int) {
        searchView?.setHint(placeholder)
    }

    /** Throws before bind() or after onDetach(). */
    fun getSearchView(): EditText = requireNotNull(searchView)

    /** Every edit of the field, starting with its current text. */
    fun observeQueries(): InitialValueObservable<TextViewTextChangeEvent> = getSearchView().textChangeEvents()

    fun close() {
        searchView?.run {
            text = null
            clearFocus()
        }
        keyboardController.hideKeyboard(searchView)
        hiddenWhileOpen?.visibility = View.VISIBLE
        isClosed = true
    }

    fun onDetach() {
        searchView?.onFocusChangeListener = null
        searchView = null
        hiddenWhileOpen = null
        isClosed = true
    }

    private fun open() {
        hiddenWhileOpen?.visibility = View.GONE
        isClosed = false
    }

    private fun findEditText(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) findEditText(child)?.let { return it }
        }
        return null
    }
}
