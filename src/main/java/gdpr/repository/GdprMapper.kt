/*
 * Converts Gvl and non-TCF vendor DTOs into domain objects. mapGvl turns each DTO section into a
 * map by key, sends vendors through mapVendor and every other section through mapItem, and copies
 * the version and date fields as they are. mapNonTcfVendor maps a single vendor, and the
 * repository applies it to each element.
 */
package gdpr.repository

import gdpr.domain.ConsentItem
import gdpr.domain.NonTcfVendor
import gdpr.domain.Vendor
import gdpr.domain.VendorList
import gdpr.dto.GvlDto
import gdpr.dto.GvlVendorDto
import gdpr.dto.NonTcfVendorDto
import gdpr.dto.PurposeDto

internal object GdprMapper {

    /**
     * Status is always false here, whatever the DTO holds, and the DTO's illustrations become the
     * item's details.
     */
    private fun mapItem(dto: GvlVendorDto): ConsentItem {
        return ConsentItem(
            id = dto.id,
            title = dto.title,
            description = dto.description,
            status = false,
            details = dto.illustrations
        )
    }

    /**
     * Each section is keyed by the DTO key; if keys repeat, associate keeps the last item.
     * Vendors alone go through mapVendor.
     */
    fun mapGvl(dto: GvlDto): VendorList {
        // Only dataCategories is null-checked: orEmpty turns a missing section into an empty map,
        // while the other sections are read directly.
        return VendorList(
            vendors = dto.vendors.associate { it.key to mapVendor(it) },
            features = dto.features.associate { it.key to mapItem(it) },
            purposes = dto.purposes.associate { it.key to mapItem(it) },
            specialPurposes = dto.specialPurposes.associate { it.key to mapItem(it) },
            specialFeatures = dto.specialFeatures.associate { it.key to mapItem(it) },
            stacks = dto.stacks.associate { it.key to mapItem(it) },
            vendorListVersion = dto.vendorListVersion,
            gvlSpecificationVersion = dto.gvlSpecificationVersion,
            lastUpdated = dto.lastUpdated,
            policyVersion = dto.tcfPolicyVersion,
            dataCategories = dto.dataCategories.orEmpty().associate { it.key to mapItem(it) }
        )
    }

    fun mapNonTcfVendor(dto: NonTcfVendorDto): NonTcfVendor {
        return NonTcfVendor(dto.id, dto.name, dto.url)
    }

    /**
     * When several language entries have language "en", lastOrNull takes the last one; with none,
     * policyUrl and deletedDisclosures are null. allowJurisdictionOther is always false, and a
     * null dataDeclaration becomes an empty list.
     */
    private fun mapVendor(dto: PurposeDto): Vendor {
        return Vendor(
            name = dto.name,
            legIntPurposes = dto.legIntPurposes,
            flexPurposes = dto.flexPurposes,
            consentPurposes = dto.consentPurposes,
            specialPurposes = dto.specialPurposes,
            specialFeatures = dto.specialFeatures,
            features = dto.features,
            id = dto.id,
            usesCookies = dto.usesCookies,
            cookieMaxAgeSeconds = dto.cookieMaxAgeSeconds,
            requiresCookieDeclop = dto.requiresCookieDeclop,
            gvlVersion = dto.retention.defaultDays,
            descriptionLegal = dto.retention.purposes,
            policyText = dto.retention.specialPurposes,
            policyUrl = dto.languages.lastOrNull { it.language == "en" }?.policyUrl,
            deletedDisclosures = dto.languages.lastOrNull { it.language == "en" }?.legIntClaimUrl,
            allowJurisdictionOther = false,
            dataCategoryIds = dto.dataDeclaration.orEmpty()
        )
    }
}
