/*
 * Reduces consent screen actions into a new ConsentViewModel.State by copying the state with only
 * the affected fields changed. Most actions set one field. Accept and reject write a single
 * consent entry, and the pending marks add or overwrite an entry with true or false rather than
 * removing it. Rejecting all consents clears every consented flag in the vendor list, sets each
 * existing consent to false, passes analytics vendors to rejectAll and ends loading.
 */
package app.shorts.state

import app.gdpr.text.rejectAll
import app.store.Reducer
import consent.VendorList
import gdpr.vendors.AnalyticsVendor

object ShortsStateReducer : Reducer<ConsentViewModel.State, ConsentViewModel.Action> {

    override fun ConsentViewModel.State.reduce(msg: ConsentViewModel.Action): ConsentViewModel.State {
        return when (msg) {
            is ConsentViewModel.Action.SetStatus -> copy(status = msg.value)

            is ConsentViewModel.Action.VendorListUpdated -> {
                copy(vendorList = msg.value)
            }

            ConsentViewModel.Action.RejectAllConsent -> {
                // A null vendor list stays null; otherwise every vendor and item map keeps its
                // keys with consented cleared.
                val newVendorList = vendorList?.let { copyStateWithMaps(it) }
                copy(
                    vendorList = newVendorList,
                    isLoading = false,
                    consents = consents.mapValues { false },
                    analyticsVendors = normalizeItems(analyticsVendors)
                )
            }

            is ConsentViewModel.Action.RejectConsent -> {
                // Adding a pair replaces any existing entry for that key, so repeated actions keep
                // one entry.
                copy(consents = consents + (msg.value to false))
            }

            is ConsentViewModel.Action.AcceptConsent -> {
                copy(consents = consents + (msg.value to true))
            }

            is ConsentViewModel.Action.VendorListLoaded -> copy(
                vendorList = msg.value
            )

            is ConsentViewModel.Action.AnalyticsLoaded -> copy(
                analyticsVendors = msg.value,
            )

            is ConsentViewModel.Action.SetPage -> copy(page = msg.value)
            is ConsentViewModel.Action.SetLoading -> copy(isLoading = msg.value)
            is ConsentViewModel.Action.MarkPending -> copy(pendingConsents = pendingConsents + (msg.value to true))
            is ConsentViewModel.Action.UnmarkPending -> copy(
                pendingConsents = pendingConsents + (msg.value to false)
            )
        }
    }

    private fun copyStateWithMaps(vendorList: VendorList): VendorList {
        return vendorList.copy(
            vendors = vendorList.vendors.mapValues { (_, v) -> v.copy(consented = false) },
            purposeItems = vendorList.purposeItems.mapValues { (_, p) -> p.copy(consented = false) },
            specialItems = vendorList.specialItems.mapValues { (_, p) -> p.copy(consented = false) },
            featureItems = vendorList.featureItems.mapValues { (_, p) -> p.copy(consented = false) },
        )
    }

    /**
     * Delegates to rejectAll, whose result replaces the analytics vendor list.
     */
    private fun normalizeItems(vendors: List<AnalyticsVendor>): List<AnalyticsVendor> {
        return rejectAll(vendors)
    }
}
