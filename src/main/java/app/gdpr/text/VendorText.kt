/*
 * Looks up a consent purpose or vendor enum entry by id with a linear scan and passes one of its
 * Int fields through transform. An unknown id throws IllegalStateException with the id in its
 * message.
 */
package app.gdpr.text

import gdpr.vendors.ConsentPurpose
import gdpr.vendors.ConsentVendor

inline fun purposeName(id: Int, transform: (Int) -> String): String =
    checkNotNull(ConsentPurpose.entries.firstOrNull { it.id == id }) { "Unknown vendor purpose id: $id" }
        .description.run(transform)

inline fun purposeDescription(id: Int, transform: (Int) -> String): String =
    checkNotNull(ConsentPurpose.entries.firstOrNull { it.id == id }) { "Unknown vendor purpose id: $id" }
        .title.run(transform)

inline fun vendorTypeName(id: Int, transform: (Int) -> String): String =
    checkNotNull(ConsentVendor.entries.firstOrNull { it.id == id }) { "Unknown vendor type id: $id" }
        .title.run(transform)
