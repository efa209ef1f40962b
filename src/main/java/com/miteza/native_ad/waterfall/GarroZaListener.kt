/*
 * Callback interface through which a waterfall object is handed to its implementer.
 */
package com.miteza.native_ad.waterfall

import waterfall.Waterfall

interface GarroZaListener {
  fun onWaterfall(waterfall: Waterfall)
}
