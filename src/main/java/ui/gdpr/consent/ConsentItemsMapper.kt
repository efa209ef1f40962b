/*
 * Turns a consent screen state into the flat list of adapter items that QuestionsContract.Model
 * carries. invoke hands the state to buildContentItems, which adds an icon header, a vendor count
 * summary, five framed sections whose bodies come from the helper builders, a vendor link, and a
 * last section of purpose toggles. All texts, icons and the frame color come from ResourceProvider
 * through lazy fields, so each is read on first use and then reused. The helper builders read
 * vendorList with !!, and only the null guard in buildContentItems makes that hold.
 */
package ui.gdpr.consent

import adapter.ListItem
import android.graphics.drawable.Drawable
import androidx.core.text.HtmlCompat
import app.adapteritems.BlockModels
import app.adapteritems.CharSequenceAdapterItem
import app.adapteritems.FooterAdapterItem
import app.adapteritems.HeaderAdapterItem
import app.adapteritems.IconHeaderAdapterItem
import app.adapteritems.IndexedAdapterItem
import app.adapteritems.LinkRoundedAdapterItem
import app.adapteritems.QuestionModel
import app.gdpr.questions.QuestionsContract
import app.gdpr.text.GdprTextFormatter
import app.shorts.state.ConsentViewModel
import mobi.garlavel.designsystem.R.color
import mobi.garlavel.gdpr.shared.R
import resources.ResourceProvider

/**
 * Because the class implements the function type, an instance can be passed wherever a (State) ->
 * Model mapper is expected, and calling mapper(state) runs invoke. gdprTagHandler is given to
 * HtmlCompat as the tag handler when the summary and the purpose descriptions are parsed.
 */
class ConsentItemsMapper(
    private val resourcesProvider: ResourceProvider,
    private val gdprTagHandler: GdprTextFormatter
) : (ConsentViewModel.State) -> QuestionsContract.Model {
    /**
     * Each lazy value is resolved once per mapper instance, on the first invoke that reaches it,
     * and is kept for the instance's life.
     */
    private val summaryFormat by lazy { loadRejectText() }
    private val introTitle by lazy { loadHeaderTitle() }
    private val sectionSubtitle by lazy { loadFooterTitle() }
    private val vendorsLabel by lazy { loadAcceptText() }
    private val linkTextA by lazy { loadDisclaimerText() }
    private val privacyNote by lazy { loadPrivacyText() }
    /**
     * Filled by String.format in buildContentItems: the first %s becomes the href (linkTextA) and
     * the second becomes the visible link text (vendorsLabel).
     */
    private val linkTemplate = "<a href=\"%s\">%s</a>"
    private val disclaimer by lazy { loadMoreInfo() }
    private val purposesTitle by lazy { loadSettingsText() }
    private val featuresTitle by lazy { loadLinkLabel() }
    private val specialPurposesTitle by lazy { loadVendorsHint() }
    private val vendorsTitle by lazy { loadVendorsNote() }
    private val listHeader by lazy { loadSubheaderText() }
    private val legitimateInterestsTitle by lazy { loadDetailsTitle() }
    private val specialFeaturesTitle by lazy { loadCancelText() }
    private val purposesIntro by lazy { loadPurposesNote() }
    private val dataCategoriesTitle by lazy { loadSpecialText() }
    private val consentIntro by lazy { loadLegalNote() }
    /**
     * purposeNames and purposeDescriptions are looked up by the questionId of each entry in
     * purposeToggles. Both lists hold four entries, so ids outside 0..3 throw
     * IndexOutOfBoundsException.
     */
    private val purposeNames by lazy { loadPurposeNames() }
    private val purposeDescriptions by lazy { loadDefaultLabels() }
    /**
     * In the toggle section, checkedIcon is used when a toggle is true and uncheckedIcon
     * otherwise. Both are Drawable? and are passed on as they are, even when null.
     */
    private val checkedIcon by lazy { loadUncheckedDrawable() }
    private val uncheckedIcon by lazy { loadCheckedDrawable() }

    /**
     * This is a color int from getColor, and every HeaderAdapterItem and FooterAdapterItem that
     * frames a section receives it.
     */
    private val spacing by lazy { loadAccentColor() }

    override fun invoke(state: ConsentViewModel.State): QuestionsContract.Model =
        QuestionsContract.Model(buildContentItems(state))

    /**
     * Adds the intro text, then a title and description for each entry of
     * vendorList.dataCategories in map iteration order. Unlike the other builders, it adds no
     * numbered detail lists.
     */
    private fun buildConsentItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            add(CharSequenceAdapterItem.Black(consentIntro))
            state.vendorList!!.dataCategories.values.forEach {
                add(BlockModels.HeaderItems.HeaderItem(it.title))
                add(CharSequenceAdapterItem.Black(it.description))
            }
        }

    /**
     * Walks vendorList.features. Each entry adds a title and description, then a caption and a
     * numbered list when it has details.
     */
    private fun buildLegIntItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            add(CharSequenceAdapterItem.Black(purposesIntro))
            state.vendorList!!.features.values.forEach { item ->
                add(BlockModels.HeaderItems.HeaderItem(item.title))
                add(CharSequenceAdapterItem.Black(item.description))

                // Null or empty details add nothing, so a caption never appears without a list
                // under it. Numbering starts at 1, so details ["x", "y"] give items 1 and 2.
                item.details?.takeUnless { it.isEmpty() }?.let { details ->
                    add(BlockModels.CaptionItems.CaptionItem(listHeader))

                    details.forEachIndexed { index, detail ->
                        add(IndexedAdapterItem.Black(index + 1, detail))
                    }
                }
            }
        }

    private fun buildContentItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            // A null vendorList leaves the apply block at once, so the model gets an empty list.
            // Only this guard keeps the !! in the helper builders from throwing, so they must not
            // be called before it.
            val vendorList = state.vendorList ?: return@apply

            add(IconHeaderAdapterItem(introTitle))
            // Both counts are passed twice, in the order total, selected, total, selected. For
            // example, 120 vendors with 30 selected gives (120, 30, 120, 30). A format string
            // needing more than four arguments throws MissingFormatArgumentException.
            val formattedSummary = summaryFormat.format(
                vendorList.vendors.size,
                state.selectedVendors.size,
                vendorList.vendors.size,
                state.selectedVendors.size
            )
            // The text is formatted first and then parsed as HTML, so tags in the resource survive
            // the count substitution.
            val summaryText = HtmlCompat.fromHtml(formattedSummary, 0, null, gdprTagHandler)
            add(CharSequenceAdapterItem.Transparent(summaryText))

            // Every section keeps the same order: header, title, the builder's items, then footer.
            // The builders come in this order: purposes, special purposes, features, special
            // features, data categories.
            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(disclaimer))
            addAll(buildFeatureItems(state))
            add(FooterAdapterItem(spacing))

            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(purposesTitle))
            addAll(buildSpecialFeatureItems(state))
            add(FooterAdapterItem(spacing))

            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(featuresTitle))
            addAll(buildLegIntItems(state))
            add(FooterAdapterItem(spacing))

            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(specialPurposesTitle))
            addAll(buildDataItems(state))
            add(FooterAdapterItem(spacing))

            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(vendorsTitle))
            addAll(buildConsentItems(state))
            add(FooterAdapterItem(spacing))

            add(CharSequenceAdapterItem.Transparent(privacyNote))
            // The link is built from linkTemplate and parsed without a tag handler, since it holds
            // only an anchor.
            val vendorLink =
                HtmlCompat.fromHtml(linkTemplate.format(linkTextA, vendorsLabel), 0)
            add(LinkRoundedAdapterItem(vendorLink))

            add(HeaderAdapterItem(spacing))
            add(BlockModels.FirstBlockModel.SectionTitleItem(sectionSubtitle))
            // Rows follow the iteration order of purposeToggles. For example, the entry (2, true)
            // adds the name at index 2 with checkedIcon, then the parsed description at index 2.
            state.purposeToggles.forEach { (questionId, isChecked) ->
                val questionText = purposeNames[questionId]
                val questionIcon = if (isChecked) checkedIcon else uncheckedIcon
                add(QuestionModel.QuestionItem(questionId, questionText, questionIcon))

                // Only checked toggles add their description, so unchecking a toggle and mapping
                // again drops that row.
                if (isChecked) {
                    val descriptionText = HtmlCompat.fromHtml(
                        purposeDescriptions[questionId],
                        0,
                        null,
                        gdprTagHandler
                    )
                    add(CharSequenceAdapterItem.Black(descriptionText))
                }
            }
            add(FooterAdapterItem(spacing))
        }

    /**
     * Walks vendorList.purposes, adding a title and description for each, plus the caption and a
     * numbered list from 1 when details are non-empty.
     */
    private fun buildFeatureItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            add(
                CharSequenceAdapterItem.Black(
                    legitimateInterestsTitle
                )
            )
            state.vendorList!!.purposes.values.forEach { item ->
                add(BlockModels.HeaderItems.HeaderItem(item.title))
                add(CharSequenceAdapterItem.Black(item.description))

                item.details?.takeUnless { it.isEmpty() }?.let { details ->
                    add(BlockModels.CaptionItems.CaptionItem(listHeader))

                    details.forEachIndexed { index, detail ->
                        add(IndexedAdapterItem.Black(index + 1, detail))
                    }
                }
            }
        }

    /**
     * Walks vendorList.specialFeatures, in the same title, description and numbered-details
     * pattern as the other builders.
     */
    private fun buildDataItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            add(CharSequenceAdapterItem.Black(dataCategoriesTitle))

            state.vendorList!!.specialFeatures.values.forEach {
                add(BlockModels.HeaderItems.HeaderItem(it.title))
                add(CharSequenceAdapterItem.Black(it.description))

                it.details?.takeUnless { item -> item.isEmpty() }?.let { details ->
                    add(BlockModels.CaptionItems.CaptionItem(listHeader))
                    details.forEachIndexed { num, detail ->
                        add(IndexedAdapterItem.Black(num + 1, detail))
                    }
                }
            }
        }

    /**
     * Walks vendorList.specialPurposes. Null or empty details skip the caption and the list.
     */
    private fun buildSpecialFeatureItems(state: ConsentViewModel.State) =
        mutableListOf<ListItem>().apply {
            add(CharSequenceAdapterItem.Black(specialFeaturesTitle))
            state.vendorList!!.specialPurposes.values.forEach {
                add(BlockModels.HeaderItems.HeaderItem(it.title))
                add(CharSequenceAdapterItem.Black(it.description))

                it.details?.takeUnless { item -> item.isEmpty() }?.let { details ->
                    add(BlockModels.CaptionItems.CaptionItem(listHeader))
                    details.forEachIndexed { num, detail ->
                        add(IndexedAdapterItem.Black(num + 1, detail))
                    }
                }
            }
        }

    /**
     * Each loader reads one string. The field a loader feeds is fixed only by the lazy
     * declarations above, not by the loader's name.
     */
    private fun loadRejectText(): String {
        return resourcesProvider.getString(R.string.b0)
    }

    private fun loadHeaderTitle(): String {
        return resourcesProvider.getString(R.string.k)
    }

    private fun loadFooterTitle(): String {
        return resourcesProvider.getString(R.string.m)
    }

    private fun loadAcceptText(): String {
        return resourcesProvider.getString(R.string.s)
    }

    private fun loadDisclaimerText(): String {
        return resourcesProvider.getString(R.string.i0)
    }

    private fun loadPrivacyText(): String {
        return resourcesProvider.getString(R.string.r)
    }

    private fun loadMoreInfo(): String {
        return resourcesProvider.getString(R.string.c0)
    }

    private fun loadSettingsText(): String {
        return resourcesProvider.getString(R.string.e0)
    }

    private fun loadLinkLabel(): String {
        return resourcesProvider.getString(R.string.a0)
    }

    private fun loadVendorsHint(): String {
        return resourcesProvider.getString(R.string.d0)
    }

    private fun loadVendorsNote(): String {
        return resourcesProvider.getString(R.string.Z)
    }

    private fun loadSubheaderText(): String {
        return resourcesProvider.getString(R.string.l)
    }

    private fun loadDetailsTitle(): String {
        return resourcesProvider.getString(R.string.u)
    }

    private fun loadCancelText(): String {
        return resourcesProvider.getString(R.string.B)
    }

    private fun loadPurposesNote(): String {
        return resourcesProvider.getString(R.string.j)
    }

    private fun loadSpecialText(): String {
        return resourcesProvider.getString(R.string.A)
    }

    private fun loadLegalNote(): String {
        return resourcesProvider.getString(R.string.z)
    }

    /**
     * The order v, w, x, y sets indices 0 to 3, which must match the questionId values in
     * purposeToggles.
     */
    private fun loadPurposeNames(): List<String> {
        return listOf(
            resourcesProvider.getString(R.string.v),
            resourcesProvider.getString(R.string.w),
            resourcesProvider.getString(R.string.x),
            resourcesProvider.getString(R.string.y)
        )
    }

    /**
     * This list is aligned by index with loadPurposeNames, so entry i describes purpose name i.
     */
    private fun loadDefaultLabels(): List<String> {
        return listOf(
            resourcesProvider.getString(R.string.a),
            resourcesProvider.getString(R.string.b),
            resourcesProvider.getString(R.string.c),
            resourcesProvider.getString(R.string.d)
        )
    }

    /**
     * Feeds checkedIcon.
     */
    private fun loadUncheckedDrawable(): Drawable? {
        return resourcesProvider.getDrawable(mobi.garlavel.gdpr.R.drawable.b)
    }

    /**
     * Feeds uncheckedIcon.
     */
    private fun loadCheckedDrawable(): Drawable? {
        return resourcesProvider.getDrawable(mobi.garlavel.gdpr.R.drawable.a)
    }

    /**
     * Feeds spacing, the frame color int.
     */
    private fun loadAccentColor(): Int {
        return resourcesProvider.getColor(color.m)
    }
}
