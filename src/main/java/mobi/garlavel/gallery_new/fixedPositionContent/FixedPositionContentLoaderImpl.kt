package mobi.garlavel.gallery_new.fixedPositionContent

import ads.state.AdStateProvider
import app.features.profile.PaidSubscriptionCriterion
import app.logging.SoftAssertions
import app.prefs.AppPreferences
import app.util2.mapAsync
import auth.AuthSessionManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import logging.PrivacyLogger
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.Retrofit
import java.lang.reflect.Type

/**
 * FixedPositionContentLoaderImpl
 * The class inserts fixed position contents into the featured list.
 * The algorithm processes two lists of contents:
 *     [FixedPositionContent] - list where the content id and number of views are stored from the config json,
 *     plus the number of times the content has already been shown to the user.
 *
 *     [GarlaVel] - list of featured contents loaded with id from the first list
 *
 * At the time of the refresh call from the outside, the first list is filtered and then sorted by the firstLook field,
 * after which the [refresh] method calls the loading of the second list of featured contents, using the content ids from the first filtered and sorted list
 *
 * A content is filtered if:
 *     - its contentId and its firstLook are not already used by a previous content
 *     - firstlook is greater than or equal to 1
 *     - maxlook is greater than or equal to 1
 *     - showedCount is less than maxlook
 *     - its cohort matches the premium state of the user
 *
 * All loaded contents are stored in [featuredList] (loaded content from REST)
 * The [filterFeaturedList] method adds contents to lists and calculates the position index by this formula:
 *      - The index for inserting the content is equal to the firstlook minus the offset and minus 1.
 *      - The offset is increased by the size of every returned list.
 * */

class FixedPositionContentLoaderImpl(
    private val fixedPositionJson: String,
    private val api: Retrofit,
    private val dispatchersProvider: AdStateProvider,
    private val prefs: AppPreferences,
    private val gson: Gson,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager
) : FixedPositionContentLoader {

    /**
     * Holds only entries that passed filterContents, sorted by ascending firstLook. An entry is
     * removed once viewed, so it is not inserted again until the next refresh.
     */
    private val filteredContents: MutableList<FixedPositionContent> = mutableListOf()

    private val featuredList: MutableList<GarlaVel> = mutableListOf()
    /**
     * Counts items already returned by filterFeaturedList since the last reset, inserted items
     * included. It turns a feed-wide firstLook into an index within the current page.
     */
    private var attachedOffset = 0
    private val contentListType: Type = object : TypeToken<List<FixedPositionContent>>() {}.type
    /**
     * An empty list means not loaded yet, so getStoredContents re-reads prefs.
     */
    private var storedContents: MutableList<FixedPositionContent> = mutableListOf()

    /**
     * Both flags are false when paid subscription is unavailable, so only the "all" cohort passes
     * then.
     */
    private val isPremiumUser: Boolean
        get() = paidSubscriptionCriterion.isPaidSubscriptionAvailable()
            && authSessionManager.requireSession().isPremium

    private val isNonPremiumUser: Boolean
        get() = paidSubscriptionCriterion.isPaidSubscriptionAvailable()
            && !authSessionManager.requireSession().isPremium

    /**
     * Bumps showedCount for every stored entry with this id and saves the whole stored list to
     * prefs. An id not in the stored list changes nothing.
     */
    override fun onContentViewed(contentId: String) {
        getStoredContents().forEach {
            if (it.contentId == contentId) {
                it.showedCount = it.showedCount + 1
                filteredContents.removeIf { fixedContent ->
                    fixedContent.matchesContentId(contentId)
                }
                prefs.putString2(
                    PREF_KEY_FPC,
                    serializeContents(getStoredContents())
                )
                log("fixed position content viewed: $contentId")
                log("new fixedPositionPrefsList: \n ${getStoredContents()}")
            }
        }
    }

    /**
     * The config decides which contents exist. Only showedCount is carried over from prefs,
     * matched by contentId. Saved entries whose id is gone from the config are not kept.
     */
    override suspend fun refresh() {
        val fixedContents = parseContents(
            fixedPositionJson,
            gson
        )
        val fixedIds = fixedContents.map { it.contentId }.toSet()

        val filteredPrefsList = getStoredContents().filter {
            it.contentId in fixedIds
        }

        val storedContentsList = fixedContents.map { fixedContent ->
            val matchingPref = filteredPrefsList.find { it.contentId == fixedContent.contentId }
            if (matchingPref != null) {
                fixedContent.copy(showedCount = matchingPref.showedCount)
            } else {
                fixedContent
            }
        }
        storedContents = storedContentsList.toMutableList()

        filteredContents.apply {
            clear()
            addAll(
                filterContents(
                    getStoredContents(),
                    isUserHasPremium = isPremiumUser,
                    isUserWithoutPremium = isNonPremiumUser
                )
            )
        }
        // Loads only filtered ids, so featuredList never holds content that could not be inserted.
        loadFPCContents()
    }

    /**
     * firstLook is a 1-based position in the whole feed. Example: firstLook 25 and a first page of
     * 20 gives index 24, outside 0..19, so it is skipped and the offset becomes 20. On the next
     * page the index is 4, making it the 25th item overall.
     */
    override fun filterFeaturedList(defaultFeaturedList: List<GarlaVel>): List<GarlaVel> {
        // The same list is returned and attachedOffset is not advanced.
        if (filteredContents.isEmpty()) return defaultFeaturedList
        val defaultFeaturedMList = defaultFeaturedList.toMutableList()

        log("filteredList: \n $filteredContents, defaultFeaturedMList = $defaultFeaturedMList")

        // Ascending firstLook order matters: each index is computed against a page that already
        // holds earlier insertions.
        filteredContents.filter { !it.isAttached }.forEach inner@{ fixedContent ->
            featuredList.firstOrNull { it.id == fixedContent.contentId }?.let { content ->
                val featuredContentIndex = fixedContent.firstLook - attachedOffset - 1
                val featuredContentIndexSize: Int = defaultFeaturedMList.size - 1

                // Index equal to the page size is excluded, so content is never appended after the
                // last item. Unattached content is retried on later pages only while its index
                // stays in range.
                if (featuredContentIndex in 0..featuredContentIndexSize) {
                    fixedContent.isAttached = true
                    defaultFeaturedMList.add(index = featuredContentIndex, element = content)
                    log("add content to featured list: $content, index: $featuredContentIndex, contentId: ${fixedContent.contentId}, firstLook: ${fixedContent.firstLook}")
                } else {
                    log("!!! Index out of bounds: $featuredContentIndex, featuredContentIndexSize = $featuredContentIndexSize, contentId: ${fixedContent.contentId}, firstLook: ${fixedContent.firstLook}")
                }
            }
        }

        // Uses the size after insertions, so inserted items count toward later positions.
        attachedOffset += defaultFeaturedMList.size
        return defaultFeaturedMList
    }

    /**
     * Call when the feed restarts from the top. Loaded contents and filtered entries are kept.
     */
    override fun reset() {
        attachedOffset = 0
        filteredContents.forEach { it.isAttached = false }
    }

    /**
     * Any failure becomes null after a soft assertion, so one bad id does not stop the others.
     */
    private suspend fun loadContentById(contentId: String): GarlaVel? {
        return try {
            api.rest.value.getContentRx(contentId).await().also { log("loaded: \n ${it.data.id}") }.data
        } catch (e: Exception) {
            log("!!! Failed to load content by id: $contentId\", e")
            SoftAssertions.failWithCause("Failed to load content by id: $contentId", e)
            null
        }
    }

    private suspend fun loadFPCContents() {
        withContext(dispatchersProvider.secondaryState) {
            filteredContents.map { it.contentId }.mapAsync { contentId ->
                loadContentById(contentId)?.let { content ->
                    featuredList.add(content)
                }
            }
        }
    }

    private fun log(message: String) {
        PrivacyLogger.tag(LOG_TAG).log(message)
    }

    /**
     * "[]" skips Gson. Malformed JSON raises a soft assertion and yields an empty list.
     */
    private fun parseContents(json: String, gson: Gson): List<FixedPositionContent> {
        return try {
            if (json == EMPTY_JSON) {
                emptyList()
            } else {
                gson.fromJson<List<FixedPositionContent>>(json, contentListType)
            }
        } catch (t: Throwable) {
            SoftAssertions.fail(
                "fixed_position_incorrect_json message = ${t.message}"
            )
            emptyList()
        }
    }

    private fun serializeContents(contents: List<FixedPositionContent>): String = gson.toJson(contents)

    private fun FixedPositionContent.matchesContentId(contentId: String): Boolean {
        return this.contentId == contentId
    }

    private fun filterContents(
        fixedPositionPrefsList: List<FixedPositionContent>,
        isUserHasPremium: Boolean,
        isUserWithoutPremium: Boolean
    ) = fixedPositionPrefsList
        .asSequence()
        .distinctBy { it.extractContentId() }
        .distinctBy { it.extractFirstLook() }
        .filter { it.hasFirstLook() }
        .filter { it.hasMaxLooks() }
        .filter { it.hasRemainingViews() }
        .filter { it.matchesCohort(isUserHasPremium, isUserWithoutPremium) }
        .sortedWith(FirstLookComparator())
        .toList()

    private fun FixedPositionContent.extractContentId() = contentId
    private fun FixedPositionContent.extractFirstLook() = firstLook
    private fun FixedPositionContent.hasFirstLook() = firstLook >= 1
    private fun FixedPositionContent.hasMaxLooks() = maxLooks >= 1
    /**
     * Example: maxLooks 3 and showedCount 3 excludes the entry.
     */
    private fun FixedPositionContent.hasRemainingViews() = showedCount < maxLooks
    /**
     * Any cohort value other than the three known strings hides the content.
     */
    private fun FixedPositionContent.matchesCohort(isUserHasPremium: Boolean, isUserWithoutPremium: Boolean) =
        when (cohort) {
            Cohort.PREMIUM.cohort -> isUserHasPremium
            Cohort.NONPREMIUM.cohort -> isUserWithoutPremium
            Cohort.ALL.cohort -> true
            else -> false
        }

    private fun getStoredContents(): MutableList<FixedPositionContent> {
        if (storedContents.isEmpty()) {
            val jsonContent = prefs.getString(PREF_KEY_FPC, EMPTY_JSON) ?: EMPTY_JSON
            storedContents = parseContents(
                jsonContent,
                gson
            ).toMutableList()
        }
        return storedContents
    }

    /**
     * Sorts by ascending firstLook, which filterFeaturedList's index arithmetic relies on.
     */
    private class FirstLookComparator : Comparator<FixedPositionContent> {
        override fun compare(o1: FixedPositionContent, o2: FixedPositionContent): Int {
            return compareValues(o1.firstLook, o2.firstLook)
        }
    }

    companion object {
        private const val PREF_KEY_FPC = "fixed_position_content_prefs_key"
        private const val LOG_TAG = "FixedPositionContentLoader"
        private const val EMPTY_JSON = "[]"
    }
}
