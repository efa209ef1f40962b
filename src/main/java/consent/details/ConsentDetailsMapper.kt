/*
 * Turns a consent screen state into the flat list of adapter rows that the consent details screen
 * shows, wrapped in a ConsentContract.Model. invoke hands the state to buildScreenItems, which
 * emits sections in a fixed order: purposes, special purposes, features, special features, data
 * categories, a summary and note, vendors, non-TCF vendors and analytics vendors. Each section is
 * framed by a header and a footer row and carries a toggle row, and a per-category builder adds
 * its detail rows only when categoryToggles marks that category as expanded. All labels, format
 * strings, colors and icons come from ResourceProvider through delegated fields. The
 * GdprTextFormatter holds a per-vendor value that must be set before each privacy link is parsed.
 */
package consent.details

import adapter.ListItem
import android.graphics.drawable.Drawable
import androidx.core.text.HtmlCompat
import app.adapteritems.BlockModels
import app.adapteritems.CharSequenceAdapterItem
import app.adapteritems.ConsentOptionItem
import app.adapteritems.EmptyAdapterItem
import app.adapteritems.EmptyModel
import app.adapteritems.FooterAdapterItem
import app.adapteritems.HeaderAdapterItem
import app.adapteritems.IndexedAdapterItem
import app.adapteritems.LinkItems
import app.adapteritems.MoreAdapterItem
import app.adapteritems.SpannedAdapterItem
import app.adapteritems.StringAdapterItem
import app.adapteritems.SwitchItemModel
import app.gdpr.text.GdprTextFormatter
import app.gdpr.text.purposeDescription
import app.gdpr.text.purposeName
import app.gdpr.text.vendorTypeName
import app.shorts.state.ConsentViewModel
import consent.ConsentCategory
import lazyinit.LazyFactory
import gdpr.consent.ConsentContract
import mobi.garlavel.designsystem.R.color
import mobi.garlavel.gdpr.R.drawable
import mobi.garlavel.gdpr.shared.R.string
import resources.ResourceProvider

/**
 * Because it implements (ConsentViewModel.State) -> ConsentContract.Model, an instance can be
 * passed anywhere such a function is expected. The only object it changes while mapping is the
 * injected gdprTagHandler.
 */
class ConsentDetailsMapper(
    private val resourcesProvider: ResourceProvider,
    private val gdprTagHandler: GdprTextFormatter
) : (ConsentViewModel.State) -> ConsentContract.Model {

    /**
     * Each field below is a delegate from LazyFactory.create that wraps one resolve function at
     * the bottom of the class. disabledColor frames almost every header and footer. enabledColor
     * is used only for the vendor and analytics footers while those sections are expanded.
     */
    private val enabledColor by LazyFactory.create { resolveEnabledColor() }
    private val disabledColor by LazyFactory.create { resolveDisabledColor() }

    /**
     * toggleLabel is the title of every MoreAdapterItem toggle row, whatever the category.
     */
    private val toggleLabel by LazyFactory.create { resolveToggleLabel() }
    /**
     * purposeName serves three roles: it is the purpose switch title, it is lowercased into
     * purposeHeaderFormat, and it is the "purposes" subheader inside each vendor block.
     */
    private val purposeName by LazyFactory.create { resolvePurposeName() }
    private val specialPurposeName by LazyFactory.create { resolveSpecialPurposeName() }
    private val featureName by LazyFactory.create { resolveFeatureName() }
    private val specialFeatureName by LazyFactory.create { resolveSpecialFeatureName() }
    private val dataCategoryTitle by LazyFactory.create { resolveDataCategoryTitle() }
    private val vendorsTitle by LazyFactory.create { resolveVendorsTitle() }
    private val nonTcfVendorTitle by LazyFactory.create { resolveNonTcfVendorTitle() }
    /**
     * purposeHeaderFormat takes one string argument, the lowercased section name. It is shared by
     * the purpose, special purpose, feature and special feature intros.
     */
    private val purposeHeaderFormat by LazyFactory.create { resolvePurposeHeaderFormat() }
    /**
     * countFormat takes one number. It formats per-purpose day counts and a vendor's cookie count.
     */
    private val countFormat by LazyFactory.create { resolveCountFormat() }
    private val moreInfoLabel by LazyFactory.create { resolveMoreInfoLabel() }
    private val legitimateInterestHeader by LazyFactory.create { resolveLegitimateInterestHeader() }
    private val summaryHeader by LazyFactory.create { resolveSummaryHeader() }
    private val noteText by LazyFactory.create { resolveNoteText() }
    private val vendorsHeader by LazyFactory.create { resolveVendorsHeader() }
    private val privacyLinkText by LazyFactory.create { resolvePrivacyLinkText() }
    private val itemListHeader by LazyFactory.create { resolveItemListHeader() }
    /**
     * These five formats each take the number of vendors that reference one item of their
     * category, as counted in the matching build function.
     */
    private val purposeCountFormat by LazyFactory.create { resolvePurposeCountFormat() }
    private val specialPurposeCountFormat by LazyFactory.create { resolveSpecialPurposeCountFormat() }
    private val featureCountFormat by LazyFactory.create { resolveFeatureCountFormat() }
    private val specialFeatureCountFormat by LazyFactory.create { resolveSpecialFeatureCountFormat() }
    private val dataCategoryCountFormat by LazyFactory.create { resolveDataCategoryCountFormat() }
    private val purposesHeader by LazyFactory.create { resolvePurposesHeader() }
    private val linkLabel by LazyFactory.create { resolveLinkLabel() }
    private val policyLinkLabel by LazyFactory.create { resolvePolicyLinkLabel() }
    private val externalLinkLabel by LazyFactory.create { resolveExternalLinkLabel() }
    /**
     * onLabel and offLabel are lowercased when resolved, so the status lines embed them in lower
     * case.
     */
    private val onLabel by LazyFactory.create { resolveOnLabel() }
    private val offLabel by LazyFactory.create { resolveOffLabel() }
    /**
     * Each of these four formats takes a single argument, filled in near the end of every vendor
     * block in buildVendorItems.
     */
    private val consentStatusFormat by LazyFactory.create { resolveConsentStatusFormat() }
    private val legitimateInterestStatusFormat by LazyFactory.create { resolveLegitimateInterestStatusFormat() }
    private val detailsFormat by LazyFactory.create { resolveDetailsFormat() }
    private val selectedStatusFormat by LazyFactory.create { resolveSelectedStatusFormat() }

    private val headerTitle by LazyFactory.create { resolveHeaderTitle() }

    /**
     * The icons are nullable Drawables. The toggle rows show enabledIcon when a category is
     * expanded and disabledIcon when it is collapsed.
     */
    private val enabledIcon by LazyFactory.create { resolveEnabledIcon() }
    private val disabledIcon by LazyFactory.create { resolveDisabledIcon() }

    /**
     * Builds a new model on every call from the given state alone. No list from an earlier call is
     * reused.
     */
    override fun invoke(state: ConsentViewModel.State): ConsentContract.Model {
        return ConsentContract.Model(buildScreenItems(state))
    }

    /**
     * When vendorList is null the result is an empty list, so no sections appear at all, not even
     * analytics. Otherwise every section frame is emitted even when its map is empty, and only the
     * rows inside it depend on the data.
     */
    private fun buildScreenItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        val vendorList = screenState.vendorList
        if (vendorList != null) {
            add(CharSequenceAdapterItem.Transparent(purposesHeader))

            add(HeaderAdapterItem(disabledColor))

            // The header switch reads as on if at least one purpose has status true. For example,
            // purposes {1: false, 2: true} give true. id is null because this row stands for the
            // whole category, not for one purpose.
            add(SwitchItemModel.SwitchHeaderItem(id = null,
                title = purposeName,
                state = vendorList.purposes.any { it.value.status },
                category = ConsentCategory.PURPOSE))
            // categoryToggles must hold an entry for every category read in this method. A missing
            // key throws here or at the casts below.
            val purposeEnabled = screenState.categoryToggles[ConsentCategory.PURPOSE]!!
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.PURPOSE,
                    moreTitle = toggleLabel,
                    moreIcon = if (purposeEnabled) enabledIcon else disabledIcon))
            // Detail rows are added only while the category is expanded. The toggle row above is
            // always present, so the user can expand the section again.
            if (purposeEnabled) {
                addAll(buildPurposeItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))


            add(HeaderAdapterItem(disabledColor))

            // Special purposes get a plain section title, not a switch header, so there is no
            // category-wide on/off state here.
            add(BlockModels.FirstBlockModel.SectionTitleItem(text = specialPurposeName))
            val specialPurposeEnabled = screenState.categoryToggles[ConsentCategory.SPECIAL_PURPOSE]!!
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.SPECIAL_PURPOSE,
                    moreTitle = toggleLabel,
                    moreIcon = if (specialPurposeEnabled) enabledIcon else disabledIcon))
            if (specialPurposeEnabled) {
                addAll(buildSpecialPurposeItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))


            add(HeaderAdapterItem(disabledColor))

            add(BlockModels.FirstBlockModel.SectionTitleItem(text = featureName))
            val featureEnabled = screenState.categoryToggles[ConsentCategory.FEATURE]!!
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.FEATURE,
                    moreTitle = toggleLabel,
                    moreIcon = if (featureEnabled) enabledIcon else disabledIcon))
            if (featureEnabled) {
                addAll(buildFeatureItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))


            add(HeaderAdapterItem(disabledColor))

            // Like purposes, special features get a switch header whose state is true when any
            // special feature has status true.
            add(SwitchItemModel.SwitchHeaderItem(id = null,
                title = specialFeatureName,
                state = vendorList.specialFeatures.any { it.value.status },
                category = ConsentCategory.SPECIAL_FEATURE))
            val specialFeatureEnabled = screenState.categoryToggles[ConsentCategory.SPECIAL_FEATURE] as Boolean
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.SPECIAL_FEATURE,
                    moreTitle = toggleLabel,
                    moreIcon = if (specialFeatureEnabled) enabledIcon else disabledIcon))
            if (specialFeatureEnabled) {
                addAll(buildSpecialFeatureItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))


            add(HeaderAdapterItem(disabledColor))

            // Data categories use a plain section title as well. Their detail rows come from
            // buildDataCategoryItems.
            add(BlockModels.FirstBlockModel.SectionTitleItem(text = dataCategoryTitle))
            val dataCategoryEnabled = screenState.categoryToggles[ConsentCategory.DATA_CATEGORY]!!
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.DATA_CATEGORY,
                    moreTitle = toggleLabel,
                    moreIcon = if (dataCategoryEnabled) enabledIcon else disabledIcon))
            if (dataCategoryEnabled) {
                addAll(buildDataCategoryItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))


            // The summary and note rows sit between two frames and do not depend on any toggle.
            add(BlockModels.FirstBlockModel.SummaryItem(summaryHeader))
            add(CharSequenceAdapterItem.Transparent(noteText))


            add(HeaderAdapterItem(disabledColor))

            // The vendor switch header is on when any vendor in vendorList.vendors has status
            // true.
            add(SwitchItemModel.SwitchHeaderItem(id = null,
                title = vendorsTitle,
                state = vendorList.vendors.any { it.value.status },
                category = ConsentCategory.VENDOR))
            val vendorEnabled = screenState.categoryToggles[ConsentCategory.VENDOR] as Boolean
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.VENDOR,
                    moreTitle = toggleLabel,
                    moreIcon = if (vendorEnabled) enabledIcon else disabledIcon))
            if (vendorEnabled) {
                addAll(buildVendorItems(screenState))
            }

            // This footer and the analytics footer are the only ones whose color follows the
            // expanded state.
            add(FooterAdapterItem(if (vendorEnabled) enabledColor else disabledColor))


            add(HeaderAdapterItem(disabledColor))

            // The non-TCF switch state is taken directly from screenState.nonTcfEnabled rather
            // than derived from a list.
            add(SwitchItemModel.SwitchHeaderItem(id = null,
                title = nonTcfVendorTitle,
                state = screenState.nonTcfEnabled,
                category = ConsentCategory.NON_TCF_VENDOR))
            val nonTcfVendorEnabled = screenState.categoryToggles[ConsentCategory.NON_TCF_VENDOR] as Boolean
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.NON_TCF_VENDOR,
                    moreTitle = toggleLabel,
                    moreIcon = if (nonTcfVendorEnabled) enabledIcon else disabledIcon))
            if (nonTcfVendorEnabled) {
                addAll(buildNonTcfVendorItems(screenState))
            }

            add(FooterAdapterItem(disabledColor))

            // Analytics rows come last. They may be an empty list, in which case the screen ends
            // with the non-TCF footer.
            addAll(buildAnalyticsItems(screenState))
        }
    }

    /**
     * Called only from buildScreenItems after vendorList was checked for null, so the !! below
     * holds. For each purpose it emits a checkable header, a vendor-count caption, the description
     * and, if present, a numbered detail list.
     */
    private fun buildPurposeItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        add(CharSequenceAdapterItem.Black(
            String.format(purposeHeaderFormat, purposeName.lowercase())))
        val vendorList = screenState.vendorList!!
        for ((id, purpose) in vendorList.purposes) {
            add(ConsentOptionItem.CheckHeaderItem(title = purpose.title,
                isChecked = purpose.status,
                consent = ConsentCategory.PURPOSE,
                id = id))
            // Counts the vendors whose consentPurposes list contains this id. For example, vendor
            // A with [1, 3] and vendor B with [3] give purpose 3 a count of 2 and purpose 1 a
            // count of 1.
            val vendorCount = vendorList.vendors.count { it.value.consentPurposes.contains(id) }
            add(BlockModels.CaptionItems.CaptionItem(text = String.format(purposeCountFormat, vendorCount)))
            add(CharSequenceAdapterItem.Black(purpose.description))
            val details = purpose.details
            // A null or empty details list skips both the list header and the numbered rows.
            if (!details.isNullOrEmpty()) {
                add(BlockModels.CaptionItems.CaptionItem(itemListHeader))
                for ((index, detail) in details.withIndex()) {
                    // Numbering starts at 1, so the first detail gets index 1 rather than 0.
                    add(IndexedAdapterItem.Black(index = index + 1, text = detail))
                }
            }
        }
    }

    /**
     * Same layout as buildPurposeItems, except that each entry gets a plain HeaderItem instead of
     * a checkable header, so single special purposes cannot be toggled here. Vendors are counted
     * through their specialPurposes list.
     */
    private fun buildSpecialPurposeItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        add(CharSequenceAdapterItem.Black(
            String.format(purposeHeaderFormat, specialPurposeName.lowercase())))
        val vendorList = screenState.vendorList!!
        for ((id, specialPurpose) in vendorList.specialPurposes) {
            add(BlockModels.HeaderItems.HeaderItem(specialPurpose.title))
            val vendorCount = vendorList.vendors.count { it.value.specialPurposes.contains(id) }

            add(BlockModels.CaptionItems.CaptionItem(text = String.format(specialPurposeCountFormat, vendorCount)))
            add(CharSequenceAdapterItem.Black(specialPurpose.description))

            val details = specialPurpose.details
            if (!details.isNullOrEmpty()) {
                add(BlockModels.CaptionItems.CaptionItem(itemListHeader))

                for ((index, detail) in details.withIndex()) {
                    add(IndexedAdapterItem.Black(index = index + 1, text = detail))
                }
            }
        }
    }

    /**
     * Features follow the special purpose layout: no checkbox, a count taken from each vendor's
     * features list, and optional numbered details.
     */
    private fun buildFeatureItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        add(CharSequenceAdapterItem.Black(
            String.format(purposeHeaderFormat, featureName.lowercase())))

        val vendorList = screenState.vendorList!!

        for ((id, feature) in vendorList.features) {
            add(BlockModels.HeaderItems.HeaderItem(feature.title))
            val vendorCount = vendorList.vendors.count { it.value.features.contains(id) }

            add(BlockModels.CaptionItems.CaptionItem(text = String.format(featureCountFormat, vendorCount)))
            add(CharSequenceAdapterItem.Black(feature.description))

            val details = feature.details
            if (!details.isNullOrEmpty()) {

                add(BlockModels.CaptionItems.CaptionItem(itemListHeader))

                for ((index, detail) in details.withIndex()) {
                    add(IndexedAdapterItem.Black(index = index + 1, text = detail))
                }
            }
        }
    }

    /**
     * Special features get checkable headers, like purposes, that carry the SPECIAL_FEATURE
     * category and the feature id, so a toggle can be traced back to the entry. Vendors are
     * counted through their specialFeatures list.
     */
    private fun buildSpecialFeatureItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        add(CharSequenceAdapterItem.Black(
            String.format(purposeHeaderFormat, specialFeatureName.lowercase())))

        val vendorList = screenState.vendorList!!

        for ((id, feature) in vendorList.specialFeatures) {
            add(ConsentOptionItem.CheckHeaderItem(title = feature.title,
                isChecked = feature.status,
                consent = ConsentCategory.SPECIAL_FEATURE,
                id = id))
            val vendorCount = vendorList.vendors.count { it.value.specialFeatures.contains(id) }

            add(BlockModels.CaptionItems.CaptionItem(text = String.format(specialFeatureCountFormat, vendorCount)))
            add(CharSequenceAdapterItem.Black(feature.description))

            val details = feature.details
            if (!details.isNullOrEmpty()) {
                add(BlockModels.CaptionItems.CaptionItem(itemListHeader))

                for ((index, detail) in details.withIndex()) {
                    add(IndexedAdapterItem.Black(index = index + 1, text = detail))
                }
            }
        }
    }

    /**
     * Unlike the other category builders, this one adds no intro line and no numbered detail list.
     * Each data category gets only a title, a vendor count from dataCategoryIds, and a
     * description.
     */
    private fun buildDataCategoryItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        val vendorList = screenState.vendorList!!

        for ((id, dataCategory) in vendorList.dataCategories) {
            add(BlockModels.HeaderItems.HeaderItem(dataCategory.title))
            val vendorCount = vendorList.vendors.count { it.value.dataCategoryIds.contains(id) }

            add(BlockModels.CaptionItems.CaptionItem(text = String.format(dataCategoryCountFormat, vendorCount)))
            add(CharSequenceAdapterItem.Black(dataCategory.description))
        }
    }

    /**
     * Builds one block per vendor: a switch row, then subsections for consent and
     * legitimate-interest purposes, special purposes, features, special features and data
     * categories, then link rows and status lines. A spacing row separates one vendor block from
     * the next.
     */
    private fun buildVendorItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        add(CharSequenceAdapterItem.Black(vendorsHeader))

        val vendorList = screenState.vendorList!!
        // The map is turned into an indexed list so that the loop knows which vendor is last and
        // can leave out the trailing spacing row.
        for ((index, item) in vendorList.vendors.toList().withIndex()) {
            val (id, vendor) = item

            add(SwitchItemModel.SwitchItem(id, vendor.name, vendor.status, ConsentCategory.VENDOR))

            add(EmptyAdapterItem.Divider)

            add(BlockModels.HeaderItems.SubHeaderItem(purposeName))
            // purposeDays is read by position, in step with consentPurposes. An id missing from
            // vendorList.purposes is skipped, but its position is still used up, so later days
            // stay aligned. For example, consentPurposes [1, 4] with purposeDays [30] shows 30
            // under purpose 1 and no day line under purpose 4.
            for ((purposeIndex, purposeId) in vendor.consentPurposes.withIndex()) {
                val purpose = vendorList.purposes[purposeId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(purpose.title))
                add(CharSequenceAdapterItem.Gray(purpose.description))
                val purposeDay = vendor.purposeDays.getOrNull(purposeIndex) ?: 0
                // A day count of zero, or no entry at that position, adds no day row.
                if (purposeDay > 0) {
                    add(CharSequenceAdapterItem.Gray(String.format(countFormat, purposeDay)))
                }
            }
            // The tag handler is used below when privacyLinkText is parsed for this vendor
            gdprTagHandler.setLegitimateUrl(vendor.deletedDisclosures.orEmpty())
            // Every legitimate-interest purpose parses privacyLinkText again with the same
            // formatter instance. The setLegitimateUrl call must therefore stay before this loop
            // and inside the vendor loop, so that each vendor's rows are parsed after that
            // vendor's value was set.
            for (purposeId in vendor.legIntPurposes) {
                val purpose = vendorList.purposes[purposeId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(purpose.title))
                add(StringAdapterItem.Gray(moreInfoLabel))
                // Flag 0 is the legacy HTML mode. The null image getter means no images are
                // loaded, and gdprTagHandler receives any tags that HtmlCompat does not handle
                // itself.
                val spannedText = HtmlCompat.fromHtml(privacyLinkText, 0, null, gdprTagHandler)
                add(CharSequenceAdapterItem.Gray(spannedText))

                add(CharSequenceAdapterItem.Gray(purpose.description))
            }

            add(EmptyAdapterItem.Divider)

            add(BlockModels.HeaderItems.SubHeaderItem(specialPurposeName))
            // Special purpose days are read by position from specialPurposeDays, with the same
            // skip and zero rules as the consent purpose days above.
            for ((specialPurposeIndex, specialPurposeId) in vendor.specialPurposes.withIndex()) {
                val specialPurpose = vendorList.specialPurposes[specialPurposeId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(specialPurpose.title))
                add(CharSequenceAdapterItem.Gray(specialPurpose.description))
                val purposeDay = vendor.specialPurposeDays.getOrNull(specialPurposeIndex) ?: 0
                if (purposeDay > 0) {
                    add(CharSequenceAdapterItem.Gray(String.format(countFormat, purposeDay)))
                }
            }

            add(EmptyAdapterItem.Divider)

            add(BlockModels.HeaderItems.SubHeaderItem(featureName))
            // Features and special features show only a title and a description per id. Ids not
            // found in vendorList are skipped.
            for (featureId in vendor.features) {
                val feature = vendorList.features[featureId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(feature.title))
                add(CharSequenceAdapterItem.Gray(feature.description))
            }

            add(EmptyAdapterItem.Divider)

            add(BlockModels.HeaderItems.SubHeaderItem(specialFeatureName))
            for (specialFeatureId in vendor.specialFeatures) {
                val specialFeature = vendorList.specialFeatures[specialFeatureId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(specialFeature.title))
                add(CharSequenceAdapterItem.Gray(specialFeature.description))
            }

            add(EmptyAdapterItem.Divider)

            // This subheader uses the legitimateInterestHeader text, and the rows beneath it list
            // the vendor's data category titles.
            add(BlockModels.HeaderItems.SubHeaderItem(legitimateInterestHeader))
            for (dataCategoryId in vendor.dataCategoryIds) {
                val dataCategory = vendorList.dataCategories[dataCategoryId] ?: continue
                add(BlockModels.CaptionItems.DetailItem(dataCategory.title))
            }

            add(EmptyAdapterItem.Divider)

            // Each URL that is present becomes its own anchor row, formatted as href plus a label
            // and parsed into a Spanned. A null URL adds no row. The three links always appear in
            // the same order: link, policy, then disclosures.
            if (vendor.linkUrl != null) {
                val linkText = """<a href="%s">%s</a>""".format(vendor.linkUrl, linkLabel)
                val spannedText = HtmlCompat.fromHtml(linkText, 0)
                add(SpannedAdapterItem.Gray(spannedText))
            }
            if (vendor.policyUrl != null) {
                val linkText = """<a href="%s">%s</a>""".format(vendor.policyUrl, policyLinkLabel)
                val spannedText = HtmlCompat.fromHtml(linkText, 0)
                add(SpannedAdapterItem.Gray(spannedText))
            }
            if (vendor.deletedDisclosures != null) {
                val linkText =
                    """<a href="%s">%s</a>""".format(vendor.deletedDisclosures, externalLinkLabel)
                val spannedText = HtmlCompat.fromHtml(linkText, 0)
                add(SpannedAdapterItem.Gray(spannedText))
            }


            add(BlockModels.CaptionItems.DetailItem(String.format(consentStatusFormat, onLabel)))
            add(BlockModels.CaptionItems.DetailItem(String.format(legitimateInterestStatusFormat, onLabel)))
            // The cookie line appears only when cookieCount is positive.
            if (vendor.cookieCount > 0) add(BlockModels.CaptionItems.DetailItem(String.format(countFormat, vendor.cookieCount)))

            add(BlockModels.CaptionItems.DetailItem(String.format(detailsFormat, vendor.gvlVersion)))
            // The comparison with true maps both false and null to offLabel.
            add(BlockModels.CaptionItems.DetailItem(String.format(selectedStatusFormat,
                if (vendor.status == true) onLabel else offLabel)))

            // Vendors get a spacing row after every block except the last. For example, three
            // vendors give two spacing rows.
            if (index != vendorList.vendors.size - 1) {
                add(EmptyModel.SpacingItem)
            }
        }
    }

    /**
     * Each non-TCF vendor becomes one link row, titled with its name, whose anchor text is
     * linkLabel and whose href is the vendor URL. An empty list adds nothing inside the frame.
     */
    private fun buildNonTcfVendorItems(screenState: ConsentViewModel.State): List<ListItem> = buildList {
        for (nonTcfVendor in screenState.nonTcfVendors) {
            val linkText = """<a href="%s">%s</a>""".format(nonTcfVendor.url, linkLabel)
            val spannedText = HtmlCompat.fromHtml(linkText, 0)
            add(LinkItems.LinkItem(title = nonTcfVendor.name, link = spannedText))
        }
    }

    /**
     * Unlike the other sections, this one is dropped entirely, frame included, when there are no
     * analytics vendors. Its header and its vendor names come from lookup functions that receive
     * resourcesProvider::getString rather than from fields.
     */
    private fun buildAnalyticsItems(screenState: ConsentViewModel.State): List<ListItem> {
        val analyticsVendors = screenState.analyticsVendors
        if (analyticsVendors.isEmpty()) {
            return emptyList()
        }
        return buildList {
            add(HeaderAdapterItem(disabledColor))

            // The analytics header is on when at least one vendor reports hasAnyPurpose. Each
            // vendor's own switch below uses the same check.
            add(SwitchItemModel.SwitchHeaderItem(id = null,
                title = headerTitle,
                state = analyticsVendors.any { it.hasAnyPurpose() },
                category = ConsentCategory.ANALYTICS_VENDOR))
            // As with the other categories, categoryToggles must hold an ANALYTICS_VENDOR entry,
            // or the !! throws.
            val enabled = screenState.categoryToggles[ConsentCategory.ANALYTICS_VENDOR]!!
            add(
                MoreAdapterItem.Black(
                    type = ConsentCategory.ANALYTICS_VENDOR,
                    moreTitle = toggleLabel,
                    moreIcon = if (enabled) enabledIcon else disabledIcon))
            if (enabled) {
                for (vendor in analyticsVendors) {
                    val vendorName = vendorTypeName(vendor.id, resourcesProvider::getString)

                    add(SwitchItemModel.SwitchItem(vendor.id,
                        vendorName,
                        vendor.hasAnyPurpose(),
                        ConsentCategory.ANALYTICS_VENDOR))
                    add(EmptyAdapterItem.Divider)

                    // Each purpose entry becomes a checkbox row labeled with the purpose
                    // description, with the purpose id kept so a toggle can be traced back. Below
                    // it comes a gray row with the purpose name, so the description appears before
                    // the name.
                    for ((purposeId, purposeStatus) in vendor.purposes) {
                        val purposeDescription = purposeDescription(purposeId, resourcesProvider::getString)

                        add(ConsentOptionItem.CheckItem(purposeDescription,
                            purposeStatus,
                            ConsentCategory.ANALYTICS_VENDOR,
                            purposeId))

                        val purposeTitle = purposeName(purposeId, resourcesProvider::getString)
                        add(CharSequenceAdapterItem.Gray(purposeTitle))
                    }
                }
            }

            // The footer color follows the expanded state, matching the vendor section footer.
            add(FooterAdapterItem(if (enabled) enabledColor else disabledColor))
        }
    }


    /**
     * Each resolve function performs a single ResourceProvider lookup. The results feed the
     * delegated fields at the top of the class.
     */
    private fun resolveHeaderTitle() = resourcesProvider.getString(string.k0)
    private fun resolveDetailsFormat() = resourcesProvider.getString(string.F)
    private fun resolveItemListHeader() = resourcesProvider.getString(string.l)
    private fun resolveExternalLinkLabel() = resourcesProvider.getString(string.p)
    private fun resolveMoreInfoLabel() = resourcesProvider.getString(string.n)
    private fun resolveDisabledColor() = resourcesProvider.getColor(color.m)
    private fun resolveEnabledColor() = resourcesProvider.getColor(color.n)
    private fun resolveDisabledIcon(): Drawable? = resourcesProvider.getDrawable(drawable.a)
    private fun resolveEnabledIcon(): Drawable? = resourcesProvider.getDrawable(drawable.b)
    private fun resolveToggleLabel() = resourcesProvider.getString(string.m)

    private fun resolveLegitimateInterestHeader() = resourcesProvider.getString(string.f)

    /**
     * The off and on labels are lowercased here, once, instead of at each point where they are
     * used.
     */
    private fun resolveOffLabel() = resourcesProvider.getString(string.f0).lowercase()
    private fun resolveDataCategoryTitle() = resourcesProvider.getString(string.Z)
    private fun resolveNonTcfVendorTitle() = resourcesProvider.getString(string.q)
    private fun resolveCountFormat() = resourcesProvider.getString(string.g)
    private fun resolveLinkLabel() = resourcesProvider.getString(string.t)
    private fun resolvePurposeHeaderFormat() = resourcesProvider.getString(string.h)
    private fun resolvePurposeName() = resourcesProvider.getString(string.c0)
    private fun resolveFeatureName() = resourcesProvider.getString(string.a0)
    private fun resolveSpecialFeatureName() = resourcesProvider.getString(string.d0)
    private fun resolvePurposesHeader() = resourcesProvider.getString(string.e)
    private fun resolveSpecialPurposeName() = resourcesProvider.getString(string.e0)
    private fun resolvePolicyLinkLabel() = resourcesProvider.getString(string.i)
    private fun resolveVendorsTitle() = resourcesProvider.getString(string.C)
    private fun resolveSelectedStatusFormat() = resourcesProvider.getString(string.H)
    private fun resolveLegitimateInterestStatusFormat() = resourcesProvider.getString(string.G)
    private fun resolveConsentStatusFormat() = resourcesProvider.getString(string.E)
    private fun resolveVendorsHeader() = resourcesProvider.getString(string.J)
    private fun resolvePrivacyLinkText() = resourcesProvider.getString(string.o)
    private fun resolveNoteText() = resourcesProvider.getString(string.O)
    private fun resolveSummaryHeader() = resourcesProvider.getString(string.P)
    private fun resolveDataCategoryCountFormat() = resourcesProvider.getString(string.I)
    private fun resolveFeatureCountFormat() = resourcesProvider.getString(string.K)
    private fun resolvePurposeCountFormat() = resourcesProvider.getString(string.L)
    private fun resolveSpecialFeatureCountFormat() = resourcesProvider.getString(string.M)
    private fun resolveSpecialPurposeCountFormat() = resourcesProvider.getString(string.N)
    private fun resolveOnLabel() = resourcesProvider.getString(string.g0).lowercase()

    companion object
}
