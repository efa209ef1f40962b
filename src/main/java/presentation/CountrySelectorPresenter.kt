package presentation

import java.util.Locale
import mobi.garlavel.messenger.repository.country.Country
import presenter.BasePresenter
import viewmodel.ViewModelHost

/**
 * Fills the country picker's view model once: the platform's ISO countries with their names in the
 * device language, by name. The activity's component offers no country source of its own.
 */
class CountrySelectorPresenter : BasePresenter<CountrySelectorViewModel>() {

    override fun attach(container: ViewModelHost<CountrySelectorViewModel>) {
        val model = container.viewModel
        if (!model.hasCountries()) model.setCountries(platformCountries())
    }

    private fun platformCountries(): List<Country> = Locale.getISOCountries()
        .map { iso -> Country().apply { code = iso; name = Locale("", iso).displayCountry } }
        .sortedBy { it.name }
}
