/*
 * Turns consent-screen intents into actions and stored consent records. handleIntent sends each
 * Intent down one path. Toggle and change intents build an updated copy of the vendor list or the
 * analytics vendors from the current state and emit it as an action. Load fetches the vendor list
 * and the non-TCF vendors on another dispatcher. The three save intents each build a TC string
 * with TcfConsentEncoder, write the same set of preference keys through the lazily obtained
 * PreferencesStore, start an upload of the TC string, and store the analytics vendors in
 * VendorListStore. Every save path needs a vendor list already loaded into state.
 */
package app.shorts.state

import consent.ConsentCategory
import gdpr.domain.VendorList
import app.shorts.state.ConsentViewModel.Action
import app.shorts.state.ConsentViewModel.Intent
import app.shorts.state.ConsentViewModel.Label
import app.shorts.state.ConsentViewModel.State
import app.consent2.VendorListStore
import app.gdpr.text.acceptAll
import app.gdpr.text.rejectAll
import app.util2.rethrowCancellation
import ads.state.AdStateProvider
import consent.TcfConsentSource
import consent3.TcfConsentEncoder
import gdpr.api.GvlLoaderListener
import gdpr.vendors.AnalyticsVendor
import mvi.BaseExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.store.PreferencesStore

class GdprExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val gdprRepository: TcfConsentSource,
    private val analyticsVendorRepository: VendorListStore,
    private val gdprGvlLoaderListener: GvlLoaderListener
) : BaseExecutor<Intent, Label, State, Action, Any>(coroutinesDispatchersProvider.fallbackState) {

    private val dispatchers = coroutinesDispatchersProvider
    /**
     * This is resolved on first access, so PreferencesStore.requireInstance() runs when the first
     * save happens, not when the executor is built. The updateGvl helpers take a parameter with
     * the same name, which hides this field inside them.
     */
    private val gvl by lazy { PreferencesStore.requireInstance() }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.Load -> loadGvl()
            is Intent.ChangeConsent -> {
                // NON_TCF_VENDOR and ANALYTICS_VENDOR have their own state. Every other category
                // edits the loaded vendor list: one entry when intent.id is set, and every entry
                // of that category when it is null.
                when (intent.type) {
                    ConsentCategory.NON_TCF_VENDOR -> {
                        emit(Action.NonTcfToggled(intent.accepted))
                    }
                    ConsentCategory.ANALYTICS_VENDOR -> {
                        val analyticsVendors = updateVendorConsents(state.analyticsVendors, intent.id, intent.accepted)
                        emit(Action.AnalyticsUpdated(analyticsVendors))
                    }
                    else -> {
                        emit(
                            Action.GvlUpdated(
                                intent.id?.let { id ->
                                    updateGvlWithConsent(intent.type, id, intent.accepted, state.vendorList)
                                } ?: updateGvlAllConsents(intent.type, intent.accepted, state.vendorList)
                            )
                        )
                    }
                }
            }
            is Intent.ToggleVendor ->
                if (state.vendorToggles[intent.id]!!)
                    // The action depends on the toggle value already in state: true emits
                    // VendorEnabled and false emits VendorDisabled. An id missing from
                    // vendorToggles throws at the !! above.
                    emit(Action.VendorEnabled(intent.id))
                else
                    emit(Action.VendorDisabled(intent.id))
            is Intent.TogglePurpose ->
                if (state.categoryToggles[intent.type]!!)
                    // Works the same way as the vendor toggle, reading categoryToggles. A type
                    // missing from that map throws at the !!.
                    emit(Action.CategoryEnabled(intent.type))
                else
                    emit(Action.CategoryDisabled(intent.type))
            is Intent.ToggleQuestion -> emit(Action.QuestionToggled(intent.id))
            is Intent.SaveAllConsents -> saveAllVendorsConsent(state)
            is Intent.SaveCurrentConsent -> saveCurrentConsent(state)
            is Intent.SaveLegacyConsent -> saveConsentLegacy(state)
            // Dismiss is matched by equality, not with is, so it is a single object.
            Intent.Dismiss -> emit(Action.Dismissed)
        }
    }

    /**
     * The id is matched against both vendor ids and purpose ids. A null id sets every purpose of
     * every vendor. Otherwise, a vendor whose id equals id gets all its purposes set, and any
     * other vendor with a purpose keyed by id gets only that purpose set. Example: vendors A(id 3,
     * {1:true, 2:false}) and B(id 5, {3:false}), with id 3 and accepted true, give A {1:true,
     * 2:true} and B {3:true}.
     */
    private fun updateVendorConsents(
        vendors: List<AnalyticsVendor>,
        id: Int?,
        accepted: Boolean
    ): List<AnalyticsVendor> {
        return if (id == null) {
            vendors.map { analyticsVendor ->
                analyticsVendor.copy(
                    purposes = analyticsVendor.purposes.mapValues {
                        accepted
                    }
                )
            }
        } else {
            vendors.map { analyticsVendor ->
                if (analyticsVendor.id == id) analyticsVendor.copy(
                    purposes = analyticsVendor.purposes.mapValues {
                        accepted
                    }
                ) else if (analyticsVendor.purposes.keys.any { it == id }) {
                    analyticsVendor.copy(
                        purposes = analyticsVendor.purposes.mapValues { (purposeId, currentAccepted) ->
                            if (purposeId == id) accepted else currentAccepted
                        }
                    )
                } else analyticsVendor
            }
        }
    }

    /**
     * Sets status on the single entry keyed by id in the map picked by type. Categories outside
     * the six listed return the list unchanged. A null list stays null, so the emitted action
     * carries null.
     */
    private fun updateGvlWithConsent(
        type: ConsentCategory,
        id: Int,
        accepted: Boolean,
        gvl: VendorList?
    ): VendorList? {
        gvl ?: return null
        return when (type) {
            ConsentCategory.PURPOSE -> gvl.copy(
                purposes = gvl.purposes.updateMapEntry(id) { purpose ->
                    purpose.copy(status = accepted)
                })
            ConsentCategory.SPECIAL_PURPOSE -> gvl.copy(
                specialPurposes = gvl.specialPurposes.updateMapEntry(id) { specialPurpose ->
                    specialPurpose.copy(status = accepted)
                })
            ConsentCategory.FEATURE -> gvl.copy(
                features = gvl.features.updateMapEntry(id) { feature ->
                    feature.copy(status = accepted)
                })
            ConsentCategory.SPECIAL_FEATURE -> gvl.copy(
                specialFeatures = gvl.specialFeatures.updateMapEntry(id) { specialFeature ->
                    specialFeature.copy(status = accepted)
                })
            ConsentCategory.VENDOR -> gvl.copy(
                vendors = gvl.vendors.updateMapEntry(id) { vendor ->
                    vendor.copy(status = accepted)
                })
            ConsentCategory.DATA_CATEGORY -> gvl.copy(
                dataCategories = gvl.dataCategories.updateMapEntry(id) { dataCategory ->
                    dataCategory.copy(status = accepted)
                })
            else -> gvl
        }
    }

    /**
     * Copies the map and replaces one value, leaving the original map unchanged. The id must
     * already be a key, or the !! throws a NullPointerException.
     */
    private fun <V> Map<Int, V>.updateMapEntry(
        id: Int,
        newValue: (V) -> V
    ): Map<Int, V> {
        val mutableMap = toMutableMap()
        mutableMap[id] = newValue(mutableMap[id]!!)
        return mutableMap
    }

    /**
     * Uses the same category routing as updateGvlWithConsent, but sets status on every entry of
     * that category's map.
     */
    private fun updateGvlAllConsents(
        type: ConsentCategory,
        accepted: Boolean,
        gvl: VendorList?
    ): VendorList? {
        gvl ?: return null
        return when (type) {
            ConsentCategory.PURPOSE -> gvl.copy(
                purposes = gvl.purposes.mapValues { (_, purpose) ->
                    purpose.copy(status = accepted)
                })
            ConsentCategory.SPECIAL_PURPOSE -> gvl.copy(
                specialPurposes = gvl.specialPurposes.mapValues { (_, specialPurpose) ->
                    specialPurpose.copy(status = accepted)
                })
            ConsentCategory.FEATURE -> gvl.copy(
                features = gvl.features.mapValues { (_, feature) ->
                    feature.copy(status = accepted)
                })
            ConsentCategory.SPECIAL_FEATURE -> gvl.copy(
                specialFeatures = gvl.specialFeatures.mapValues { (_, specialFeature) ->
                    specialFeature.copy(status = accepted)
                })
            ConsentCategory.VENDOR -> gvl.copy(
                vendors = gvl.vendors.mapValues { (_, vendor) ->
                    vendor.copy(status = accepted)
                })
            ConsentCategory.DATA_CATEGORY -> gvl.copy(
                dataCategories = gvl.dataCategories.mapValues { (_, dataCategory) ->
                    dataCategory.copy(status = accepted)
                })
            else -> gvl
        }
    }

    /**
     * Encodes only the entries left with status true: accepted vendors, accepted special features
     * and accepted purposes. Legitimate-interest transparency purposes come from the accepted
     * vendors' legIntPurposes lists. A vendor counts for legitimate interest when its list is not
     * empty. state.vendorList must be non-null here.
     */
    private fun saveCurrentConsent(state: State) {
        val vendorList = state.vendorList!!
        val vendors = vendorList.vendors.filterValues { it.status }
        val specialFeatureIds = vendorList.specialFeatures.filterValues { it.status }.keys
        val purposeIds = vendors.values.map { it.legIntPurposes }.toSet().flatten()
        val legitimateInterestIds =
            vendors.filterValues { it.legIntPurposes.isNotEmpty() }.keys.toList()
        val vendorIds = vendors.keys.toList()
        val acceptedPurposeIds = vendorList.purposes.filterValues { it.status }.keys.toList()

        val tcString = TcfConsentEncoder.encode2(
            vendorListVersion = vendorList.vendorListVersion,
            tcfPolicyVersion = vendorList.policyVersion,
            specialFeatureOptIns = specialFeatureIds.toList(),
            purposesConsent = acceptedPurposeIds,
            purposesLITransparency = purposeIds.toList(),
            vendorConsent = vendorIds,
            vendorLegitimateInterest = legitimateInterestIds
        )

        // These keys are written before the upload is launched, so the stored record does not wait
        // on the network call. NON_IABTCF_vendors follows the non-TCF toggle in state.
        with(gvl) {
            putInt2("IABTCF_gdprApplies", 1)
            putBoolean2("NON_IABTCF_vendors", state.nonTcfEnabled)
            putInt2("IABTCF_PolicyVersion", vendorList.policyVersion)
            putString2("IABTCF_TCString", tcString)
            putString2("IABTCF_VendorConsents", encodeConsentBits(vendorIds))
            putString2("IABTCF_PurposeConsents", encodeConsentBits(acceptedPurposeIds))
            // The timestamp is in epoch milliseconds, taken from System.currentTimeMillis.
            putLong2("gdpr_consent_timestamp", System.currentTimeMillis())
        }
        sendTcStringToServer(tcString)
        // The analytics vendors are stored exactly as edited in state.
        analyticsVendorRepository.vendors = state.analyticsVendors
    }

    /**
     * Treats every loaded vendor, purpose and special feature as accepted, whatever its status. It
     * also sets NON_IABTCF_vendors to true and stores the analytics vendors through acceptAll. The
     * accepted-vendor and legitimate-interest lists therefore come from the whole vendor map, not
     * a filtered one.
     */
    private fun saveAllVendorsConsent(state: State) {
        val vendorList = state.vendorList!!
        val purposeIds = vendorList.vendors.values.map { it.legIntPurposes }.toSet().flatten()
        val legitimateInterestIds =
            vendorList.vendors.filterValues { it.legIntPurposes.isNotEmpty() }.keys.toList()
        val vendorIds = vendorList.vendors.keys.toList()
        val acceptedPurposeIds = vendorList.purposes.keys.toList()

        val tcString = TcfConsentEncoder.encode2(
            vendorListVersion = vendorList.vendorListVersion,
            tcfPolicyVersion = vendorList.policyVersion,
            specialFeatureOptIns = vendorList.specialFeatures.keys.toList(),
            purposesConsent = acceptedPurposeIds,
            purposesLITransparency = purposeIds.toList(),
            vendorConsent = vendorIds,
            vendorLegitimateInterest = legitimateInterestIds
        )

        with(gvl) {
            putInt2("IABTCF_gdprApplies", 1)
            putBoolean2("NON_IABTCF_vendors", true)
            putInt2("IABTCF_PolicyVersion", vendorList.policyVersion)
            putString2("IABTCF_TCString", tcString)
            putString2("IABTCF_VendorConsents", encodeConsentBits(vendorIds))
            putString2("IABTCF_PurposeConsents", encodeConsentBits(acceptedPurposeIds))
            putLong2("gdpr_consent_timestamp", System.currentTimeMillis())
        }
        sendTcStringToServer(tcString)
        analyticsVendorRepository.vendors = state.analyticsVendors.acceptAll()
    }

    /**
     * Passes empty lists for every consent field, so the TC string carries only the vendor list
     * and policy versions. NON_IABTCF_vendors is set to false and the analytics vendors are stored
     * through rejectAll. state.vendorList is still needed to supply those two versions.
     */
    private fun saveConsentLegacy(state: State) {
        val vendorList = state.vendorList!!
        val purposeIds = emptyList<Int>()
        val vendorIds = emptyList<Int>()
        val legitimateInterestIds = emptyList<Int>()
        val acceptedPurposeIds = emptyList<Int>()
        val specialFeatureIds = emptyList<Int>()

        val tcString = TcfConsentEncoder.encode2(
            vendorListVersion = vendorList.vendorListVersion,
            tcfPolicyVersion = vendorList.policyVersion,
            specialFeatureOptIns = specialFeatureIds,
            purposesConsent = acceptedPurposeIds,
            purposesLITransparency = purposeIds,
            vendorConsent = vendorIds,
            vendorLegitimateInterest = legitimateInterestIds
        )

        with(gvl) {
            putInt2("IABTCF_gdprApplies", 1)
            putBoolean2("NON_IABTCF_vendors", false)
            putInt2("IABTCF_PolicyVersion", vendorList.policyVersion)

            putString2("IABTCF_TCString", tcString)
            // With empty id lists, both consent-bit strings come out empty.
            putString2("IABTCF_VendorConsents", encodeConsentBits(vendorIds))
            putString2("IABTCF_PurposeConsents", encodeConsentBits(acceptedPurposeIds))
            putLong2("gdpr_consent_timestamp", System.currentTimeMillis())
        }
        sendTcStringToServer(tcString)
        analyticsVendorRepository.vendors = state.analyticsVendors.rejectAll()
    }

    /**
     * Emits Loading(true) first, then calls onStart and fetches the vendor list and the non-TCF
     * vendors together on dispatchers.secondaryState. On success, GvlLoaded is emitted before
     * NonTcfVendorsLoaded. On a failure that rethrowCancellation does not rethrow, no load actions
     * are emitted. onLoaded and Loading(false) still run after both success and such a failure, so
     * the loading flag is cleared.
     */
    private fun loadGvl() {
        scope.launch {
            emit(Action.Loading(true))
            runCatching {
                gdprGvlLoaderListener.onStart()
                withContext(dispatchers.secondaryState) {
                    gdprRepository.getGvl() to gdprRepository.getNonTcfVendors()
                }
            }
                .rethrowCancellation()
                .onSuccess { (vendorList, nonTcfVendors) ->
                    emit(Action.GvlLoaded(vendorList))
                    emit(Action.NonTcfVendorsLoaded(nonTcfVendors))
                }
            gdprGvlLoaderListener.onLoaded()
            emit(Action.Loading(false))
        }
    }

    /**
     * The upload runs in scope without being awaited. The result of putTCString is discarded, and
     * the caller returns before the upload finishes.
     */
    private fun sendTcStringToServer(tcString: String) {
        scope.launch {
            runCatching {
                withContext(dispatchers.secondaryState) {
                    gdprRepository.putTCString(tcString)
                }
            }.rethrowCancellation()
        }
    }

    // One character per id from 1 up to the highest id: "1" if the id is present, otherwise "0".
    private fun encodeConsentBits(ids: List<Int>): String {
        // Example: ids [2, 4] give maxId 4 and the string "0101". An empty list returns "" through
        // the elvis operator.
        val maxId = ids.maxOrNull() ?: return ""
        val idSet = ids.toSet()
        return List(maxId) { index -> if (idSet.contains(index + 1)) "1" else "0" }.joinToString("")
    }

    companion object
}
