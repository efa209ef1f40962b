/*
 * Reads the placement_id string from adm JSON, returning null for null input, invalid JSON, a
 * missing key or a non-string value.
 */
package com.miteza.nativeads

import org.json.JSONObject

object PlacementIdParser {

  fun extractPlacementId(adm: String?): String? {
    if (adm == null) {
      return null
    }
    return try {
      val data = JSONObject(adm)
      data.get("placement_id") as String
    } catch (ignored: Exception) {
      null
    }
  }
}
