package presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mobi.garlavel.messenger.repository.country.Country

/**
 * The country picker's state, kept across view re-creation: all countries, the ones the search
 * text matches, and the picked one.
 */
class CountrySelectorViewModel : ViewModel() {

    private var countries: List<Country> = emptyList()
    private var query = ""

    private val shownCountries = MutableLiveData<List<Country>>(emptyList())
    private val pickedCountry = MutableLiveData<Country?>()

    fun getShownCountries(): LiveData<List<Country>> = shownCountries

    fun getPickedCountry(): LiveData<Country?> = pickedCountry

    fun hasCountries() = countries.isNotEmpty()

    fun setCountries(countries: List<Country>) {
        this.countries = countries
        show()
    }

    /** A country is shown when its name or code holds the search text, in any case; blank text shows all. */
    fun search(text: String) {
        query = text.trim()
        show()
    }

    fun pick(country: Country) {
        pickedCountry.value = country
    }

    private fun show() {
        shownCountries.value = if (query.isEmpty()) countries else countries.filter {
            it.name?.contains(query, ignoreCase = true) == true || it.code?.contains(query, ignoreCase = true) == true
        }
    }
}
