/*
 * Keeps a single-choice ListView in step with the country view model. attach stores the model and
 * the list, sends row taps to pick, and observes the shown and picked countries; detach undoes
 * each of these. The shown countries are kept in a field, so a tap's position and the checked row
 * index the same list the adapter was built from.
 */
package controllers

import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.Observer
import co.briroto.x.R
import mobi.garlavel.messenger.repository.country.Country
import presentation.CountrySelectorViewModel
import presenter.BasePresenter
import viewmodel.ViewModelHost

/** Lists the countries the search shows, the picked one checked; a tapped row is picked. */
class CountrySelectorListController : BasePresenter<CountrySelectorViewModel>() {

    private var viewModel: CountrySelectorViewModel? = null
    private var listView: ListView? = null
    private var shown: List<Country> = emptyList()

    private val countriesObserver = Observer<List<Country>> { countries ->
        shown = countries
        val list = listView ?: return@Observer
        list.adapter = ArrayAdapter(
            list.context,
            android.R.layout.simple_list_item_single_choice,
            countries.map { "${it.name} (${it.code})" }
        )
        // A new adapter loses the old checked row, so the picked country is checked again against
        // the new list.
        checkPicked()
    }

    private val pickedObserver = Observer<Country?> { checkPicked() }

    override fun attach(container: ViewModelHost<CountrySelectorViewModel>) {
        val model = container.viewModel
        viewModel = model
        listView = container.view.findViewById<ListView>(R.id.country_list).apply {
            choiceMode = AbsListView.CHOICE_MODE_SINGLE
            setOnItemClickListener { _, _, position, _ -> model.pick(shown[position]) }
        }
        model.getShownCountries().observe(container, countriesObserver)
        model.getPickedCountry().observe(container, pickedObserver)
    }

    override fun detach() {
        viewModel?.getShownCountries()?.removeObserver(countriesObserver)
        viewModel?.getPickedCountry()?.removeObserver(pickedObserver)
        listView?.onItemClickListener = null
        viewModel = null
        listView = null
    }

    private fun checkPicked() {
        val list = listView ?: return
        list.clearChoices()
        // indexOf uses Country's equality. A picked country that the search has filtered out gives
        // -1, so no row stays checked.
        val position = shown.indexOf(viewModel?.getPickedCountry()?.value)
        if (position >= 0) list.setItemChecked(position, true)
    }
}
