/*
 * Builds a view model over three countries and checks its search by reading the live list's value
 * right after each call, so each expected list must already be published when search returns.
 */
package presentation

import mobi.garlavel.messenger.repository.country.Country
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The country picker's search: a country shows when its name or code holds the text, in any case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CountrySelectorViewModelTest {

    /**
     * Country is built empty and then filled through its mutable code and name fields.
     */
    private fun country(code: String, name: String) = Country().also { it.code = code; it.name = name }

    private val model = CountrySelectorViewModel().apply {
        setCountries(listOf(country("DE", "Germany"), country("NE", "Niger"), country("RU", "Russia")))
    }

    /**
     * The !! makes the test fail if no list was ever published.
     */
    private fun shownNames() = model.getShownCountries().value!!.map { it.name }

    @Test
    fun searchMatchesNameOrCodeIgnoringCase() {
        // Both Germany and Niger are expected, so the leading space is dropped before matching:
        // "ger" then sits inside both names, while neither code DE nor NE matches.
        model.search(" GER")
        assertEquals(listOf("Germany", "Niger"), shownNames())
        // "ru" matches Russia by its name and by its code RU, and no other country.
        model.search("ru")
        assertEquals(listOf("Russia"), shownNames())
        // An empty query brings back the full list in its original order.
        model.search("")
        assertEquals(listOf("Germany", "Niger", "Russia"), shownNames())
    }
}
