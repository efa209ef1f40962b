package app.shorts.state

import app.store.StoreHandle
import consent.ConsentCategory
import gdpr.domain.NonTcfVendor
import gdpr.domain.Vendor
import gdpr.domain.VendorList
import gdpr.vendors.AnalyticsVendor

/**
 * The GDPR store that the consent screens share: the vendor list with the user's choices, which
 * sections are expanded, and the intents that change and save them (handled by [GdprExecutor]).
 */
interface ConsentViewModel : StoreHandle<ConsentViewModel.Intent, ConsentViewModel.State, Any> {

    sealed class Intent {
        object Load : Intent()

        /** A switch or check row: a null id sets every entry of the category. */
        data class ChangeConsent(val type: ConsentCategory, val id: Int?, val accepted: Boolean) : Intent()

        data class ToggleVendor(val id: Int) : Intent()

        /** Expands or collapses a section ("show more"). */
        data class TogglePurpose(val type: ConsentCategory) : Intent()

        /** Expands or collapses one of the info screen's questions (its index in the list). */
        data class ToggleQuestion(val id: Int) : Intent()

        object SaveAllConsents : Intent()
        object SaveCurrentConsent : Intent()
        object SaveLegacyConsent : Intent()
        object Dismiss : Intent()
    }

    /** Messages from [GdprExecutor] to the reducer. */
    sealed class Action {
        data class Loading(val value: Boolean) : Action()
        data class GvlLoaded(val value: VendorList) : Action()
        data class GvlUpdated(val value: VendorList?) : Action()
        data class NonTcfVendorsLoaded(val value: List<NonTcfVendor>) : Action()
        data class NonTcfToggled(val value: Boolean) : Action()
        data class AnalyticsUpdated(val value: List<AnalyticsVendor>) : Action()

        /** Sent for an expanded vendor (the toggle collapses it); [VendorDisabled] for a collapsed one. */
        data class VendorEnabled(val id: Int) : Action()
        data class VendorDisabled(val id: Int) : Action()

        /** Sent for an expanded section (the toggle collapses it); [CategoryDisabled] for a collapsed one. */
        data class CategoryEnabled(val type: ConsentCategory) : Action()
        data class CategoryDisabled(val type: ConsentCategory) : Action()

        data class QuestionToggled(val id: Int) : Action()

        object Dismissed : Action()
    }

    /**
     * [categoryToggles] holds an entry for every category (expanded or not); the details mapper
     * reads each one. [purposeToggles] does the same for the info screen's four questions.
     */
    data class State(
        val vendorList: VendorList? = null,
        val nonTcfVendors: List<NonTcfVendor> = emptyList(),
        val analyticsVendors: List<AnalyticsVendor> = emptyList(),
        val nonTcfEnabled: Boolean = false,
        val vendorToggles: Map<Int, Boolean> = emptyMap(),
        val categoryToggles: Map<ConsentCategory, Boolean> = ConsentCategory.values().associateWith { false },
        val isLoading: Boolean = false,
        val purposeToggles: Map<Int, Boolean> = (0..3).associateWith { false }
    ) {
        /** The vendors the user consents to. */
        val selectedVendors: Map<Int, Vendor>
            get() = vendorList?.vendors?.filterValues { it.status }.orEmpty()
    }

    /** The executor's bootstrap actions; the store is made without a bootstrapper, so there are none. */
    sealed class Label
}
