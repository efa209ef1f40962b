// Stand-in for the Smaato SDK's com.smaato.sdk.core.LatLng (no registry serves the SDK): the user's location as the
// app hands it to the SDK for targeting.
package com.smaato.sdk.core

class LatLng(val latitude: Double, val longitude: Double, val accuracy: Float, val timestamp: Long)
