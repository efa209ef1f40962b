/*
 * Reads the Long bid persistent id from ad data extras, soft-failing and returning null when
 * absent.
 */
package com.miteza.base_ad

import app.logging.SoftAssertions
import com.common.models.AdData

fun AdData?.getBidPersistentId(): Long? {
    return (this?.extras?.get("miteZaBidPersistentId") as? Long)
        .also {
            if (it == null) {
                SoftAssertions.fail("Persistent id is null for bidding ad: ${this?.adId}")
            }
        }
}
