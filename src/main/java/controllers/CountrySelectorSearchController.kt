/*
 * Connects the search field on attach and disconnects it on detach. The watcher returned by
 * doAfterTextChanged is kept so that detach removes that same listener.
 */
package controllers

import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import co.briroto.x.R
import presentation.CountrySelectorViewModel
import presenter.BasePresenter
import viewmodel.ViewModelHost

/** Sends the country picker's search text to its view model as it is typed. */
class CountrySelectorSearchController : BasePresenter<CountrySelectorViewModel>() {

    private var searchView: EditText? = null
    private var watcher: TextWatcher? = null

    override fun attach(container: ViewModelHost<CountrySelectorViewModel>) {
        val model = container.viewModel
        searchView = container.view.findViewById<EditText>(R.id.country_search).apply {
            // A null Editable is sent as an empty query, so the model always gets a string.
            watcher = doAfterTextChanged { model.search(it?.toString().orEmpty()) }
        }
    }

    override fun detach() {
        searchView?.removeTextChangedListener(watcher)
        searchView = null
        watcher = null
    }
}
