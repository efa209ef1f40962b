/*
 * Builds the real GDPR component from GdprComponentFactory with hand-made dependencies: a GdprApi
 * that records sent TC strings and can fail on the vendor-list call, a router that records the
 * loader's start and end, and an in-memory VendorListStore. Dependencies that these cases do not
 * need throw if accessed. loadList collects the loader's vendor-list versions on the main
 * dispatcher until loading ends. The cases then send intents to the store and read its state, the
 * IAB TCF preference keys and the decoded TC string, while awaitUntil pumps the main looper that
 * Dispatchers.Main runs on under Robolectric.
 */
package app.shorts.state

import android.app.Application
import android.os.Looper
import app.consent2.VendorListStore
import app.mvi.store.MviStoreFactory
import com.google.gson.Gson
import com.iabtcf.decoder.TCString
import consent.ConsentCategory
import coroutines.CoroutinesDispatchersProvider
import gdpr.api.GvlLoaderListener
import gdpr.di.GdprComponentFactory
import gdpr.di.GdprDependencies
import gdpr.dto.GvlDto
import gdpr.dto.NonTcfVendorDto
import gdpr.vendors.AnalyticsVendor
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import mobi.garlavel.gdpr.data.GdprApi
import mobi.garlavel.network.RestResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.store.PreferencesStore

/**
 * The GDPR store as the GDPR component builds it: the start's loader fetches the vendor list, the
 * info and customize screens' intents change and save the choices into the IAB TCF preferences.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GdprStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * initPrefs runs inside runBlocking so the store is loaded before the component or the
     * assertions read it.
     */
    private val prefs = runBlocking { PreferencesStore.initialize(Gson(), app).apply { initPrefs(app) } }
    private val sent = mutableListOf<String>()
    private val loaderCalls = mutableListOf<String>()
    /**
     * The flag is read on each getGvl call, so setting it before Load makes that fetch throw
     * IOException.
     */
    private var offline = false
    private val stored = object : VendorListStore {
        override var vendors = emptyList<AnalyticsVendor>()
    }

    private val api = object : GdprApi {
        override suspend fun putTCString(tcString: String) { sent += tcString }
        // There is one non-TCF vendor, Maps, whose consent is stored as a single flag rather than
        // in the TCF strings.
        override suspend fun getNonTcfVendors() = RestResponse<List<NonTcfVendorDto>, Unit>(data = listOf(NonTcfVendorDto(1, "Maps", null)))
        override suspend fun getGvl(): RestResponse<GvlDto, Unit> {
            if (offline) throw IOException("offline")
            return RestResponse(data = Gson().fromJson(GVL, GvlDto::class.java))
        }
    }

    /**
     * Reading dialogFactory, analytics, resourcesProvider or gdprConfig throws through error(), so
     * any path that touches them fails loudly.
     */
    private val component = GdprComponentFactory.builder().create(object : GdprDependencies {
        override val labelProvider = { "" }
        override val dialogFactory get() = error("no dialog here")
        override val consentStorage = stored
        override val analytics get() = error("no analytics here")
        override val coroutinesDispatchersProvider = CoroutinesDispatchersProvider()
        override val resourcesProvider get() = error("no resources here")
        override val storeFactory = MviStoreFactory()
        override val gdprConfig get() = error("no navigation here")
        override val gdprRouter = object : GvlLoaderListener {
            override fun onStart() { loaderCalls += "start" }
            override fun onLoaded() { loaderCalls += "loaded" }
        }
        override val gdprApi = api
    })
    private val store = component.store

    /**
     * Runs up to 300 rounds of idling and a 10 ms sleep, roughly three seconds. It returns early
     * on success, or silently at the end, which leaves the caller's asserts to fail.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun loadList(): List<Int> {
        val versions = mutableListOf<Int>()
        val scope = CoroutineScope(Dispatchers.Main)
        // Collecting on Dispatchers.Main ties the flow to the looper that awaitUntil pumps.
        // Cancelling the scope afterwards stops collection so that nothing keeps running past this
        // call.
        component.loader.getGvl().onEach { versions += it }.launchIn(scope)
        awaitUntil { versions.isNotEmpty() && !store.state.isLoading }
        scope.cancel()
        return versions
    }

    @Test
    fun loadedListIsSavedWithTheUsersChoicesAndSentAsATcString() {
        // The GVL's vendorListVersion is 42, and toSet allows the version to be emitted more than
        // once.
        assertEquals(setOf(42), loadList().toSet())
        assertEquals(listOf("start", "loaded"), loaderCalls)
        assertEquals(listOf("Maps"), store.state.nonTcfVendors.map { it.name })

        // Vendor 7, purpose 3 and the non-TCF group are turned on, and the non-TCF change passes
        // null since it has no single id.
        store.accept(ConsentViewModel.Intent.ChangeConsent(ConsentCategory.VENDOR, 7, true))
        store.accept(ConsentViewModel.Intent.ChangeConsent(ConsentCategory.PURPOSE, 3, true))
        store.accept(ConsentViewModel.Intent.ChangeConsent(ConsentCategory.NON_TCF_VENDOR, null, true))
        store.accept(ConsentViewModel.Intent.SaveCurrentConsent)
        awaitUntil { sent.isNotEmpty() }

        // In the IABTCF bit strings, character N stands for id N: vendor 7 is the seventh
        // character and purpose 3 the third.
        assertEquals("0000001", prefs.getString("IABTCF_VendorConsents"))
        assertEquals("001", prefs.getString("IABTCF_PurposeConsents"))
        assertEquals(1, prefs.getInt2("IABTCF_gdprApplies", 0))
        assertTrue(prefs.getBoolean2("NON_IABTCF_vendors", false))
        assertEquals(listOf(prefs.getString("IABTCF_TCString")), sent)
        val decoded = TCString.decode(sent.single())
        assertEquals(setOf(7), decoded.vendorConsent.toSet())
        assertEquals(setOf(3), decoded.purposesConsent.toSet())
        // Purpose 2 appears under legitimate-interest transparency and vendor 7 under legitimate
        // interest because the GVL gives vendor 7 legIntPurposes [2], while vendor 9's list is
        // empty.
        assertEquals(setOf(2), decoded.purposesLITransparency.toSet())
        assertEquals(setOf(7), decoded.vendorLegitimateInterest.toSet())
    }

    @Test
    fun acceptingAllConsentsToEveryEntryAndLeavingWithoutConsentToNone() {
        loadList()

        // After saving all, 000000101 marks vendors 7 and 9, 111 marks all three purposes, and the
        // GVL's one special feature is opted in.
        store.accept(ConsentViewModel.Intent.SaveAllConsents)
        awaitUntil { sent.size == 1 }
        assertEquals("000000101", prefs.getString("IABTCF_VendorConsents"))
        assertEquals("111", prefs.getString("IABTCF_PurposeConsents"))
        assertEquals(setOf(1), TCString.decode(sent[0]).specialFeatureOptIns.toSet())

        // SaveLegacyConsent then writes an empty vendor string, turns the non-TCF flag off and
        // sends a TC string with no vendor consents, with no load in between.
        store.accept(ConsentViewModel.Intent.SaveLegacyConsent)
        awaitUntil { sent.size == 2 }
        assertEquals("", prefs.getString("IABTCF_VendorConsents"))
        assertFalse(prefs.getBoolean2("NON_IABTCF_vendors", true))
        assertTrue(TCString.decode(sent[1]).vendorConsent.isEmpty)
    }

    @Test
    fun sectionsAndQuestionsOpenAndCloseAndLeavingClosesEverySection() {
        // The FEATURE section and question 2 start closed and each toggle opens them, then a
        // second ToggleQuestion(2) closes the question again.
        store.accept(ConsentViewModel.Intent.TogglePurpose(ConsentCategory.FEATURE))
        store.accept(ConsentViewModel.Intent.ToggleQuestion(2))
        assertTrue(store.state.categoryToggles.getValue(ConsentCategory.FEATURE))
        assertTrue(store.state.purposeToggles.getValue(2))

        store.accept(ConsentViewModel.Intent.ToggleQuestion(2))
        store.accept(ConsentViewModel.Intent.TogglePurpose(ConsentCategory.VENDOR))
        // Dismiss closes every section, including VENDOR, which was opened just before it.
        store.accept(ConsentViewModel.Intent.Dismiss)
        assertFalse(store.state.purposeToggles.getValue(2))
        assertFalse(store.state.categoryToggles.values.any { it })
    }

    @Test
    fun failedLoadKeepsNoListEndsLoadingAndChangesWaitForAList() {
        // getGvl now throws, so Load still reports start and loaded to the router but leaves
        // vendorList null.
        offline = true

        store.accept(ConsentViewModel.Intent.Load)
        awaitUntil { loaderCalls.size == 2 }
        // A purpose change is sent while no list is loaded, and the asserts after it show that it
        // neither restarts loading nor creates a list.
        store.accept(ConsentViewModel.Intent.ChangeConsent(ConsentCategory.PURPOSE, null, true))

        assertEquals(listOf("start", "loaded"), loaderCalls)
        assertFalse(store.state.isLoading)
        assertNull(store.state.vendorList)
    }

    private companion object {
        /**
         * Builds one purpose or feature entry whose key and id are the same number.
         */
        fun item(key: Int) = """{"key":$key,"id":$key,"name":"n$key","description":"d$key"}"""
        /**
         * Builds a vendor with consent purpose 1 and the given legIntPurposes, with the other
         * fields fixed so Gson can fill GvlDto.
         */
        fun vendor(id: Int, legInt: String) = """{"key":$id,"id":$id,"name":"v$id","purposes":[1],"legIntPurposes":$legInt,
            "flexiblePurposes":[],"specialPurposes":[],"features":[],"specialFeatures":[],"usesCookies":false,
            "cookieRefresh":false,"dataRetention":{"stdRetention":30,"purposes":{},"specialPurposes":{}},"urls":[]}"""

        /**
         * A minimal list: version 42, purposes 1 to 3, special feature 1, and vendors 7, with
         * legitimate interest on purpose 2, and 9, with none.
         */
        val GVL = """{"vendorListVersion":42,"gvlSpecificationVersion":3,"tcfPolicyVersion":4,"lastUpdated":"2024-05-02",
            "specialFeatures":[${item(1)}],"features":[],"purposes":[${item(1)},${item(2)},${item(3)}],"specialPurposes":[],
            "stacks":[],"vendors":[${vendor(7, "[2]")},${vendor(9, "[]")}]}"""
    }
}
