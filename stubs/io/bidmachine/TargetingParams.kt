// Stand-in for the BidMachine SDK's io.bidmachine.TargetingParams and PriceFloorParams (no registry serves the SDK):
// the user targeting and the price floors of a request. Called members only.
package io.bidmachine

import android.location.Location
import io.bidmachine.utils.Gender

class TargetingParams {
    var gender: Gender? = null
        private set
    var birthdayYear: Int? = null
        private set

    fun setGender(gender: Gender?) = apply { this.gender = gender }

    fun setBirthdayYear(year: Int?) = apply { birthdayYear = year }

    var deviceLocation: Location? = null
        private set

    fun setDeviceLocation(location: Location?) = apply { deviceLocation = location }
}

class PriceFloorParams {
    /** The floors, in USD CPM. */
    val priceFloors = ArrayList<Double>()

    fun addPriceFloor(price: Double) = apply { priceFloors.add(price) }
}
