/*
 * Declares the objects an editing component receives from outside rather than creating itself;
 * EditingComponent.Factory.create takes an implementation of it. Go by each property's declared
 * type, not its name, to see what it supplies.
 */
package studio.di2

import android.content.Context
import app.analytics4.AnalyticsEventSender
import app.bitmap.BitmapPoolHolder
import app.deviceid.KeyboardController
import app.player.ExoPlayerFactory
import com.google.gson.Gson
import crop.state.CropStateController
import mobi.garlavel.app.features.params.StudioParams
import studio.brilarix.StudioLimitsHelper
import app.studio.coordinator.StudioMediaNavigator

interface EditingDependencies {

    val context: Context

    val gson: Gson

    val mediaStore: CropStateController

    val studioAnalytics: StudioMediaNavigator

    val studioCriterion: StudioLimitsHelper

    val exoPlayerFactory: ExoPlayerFactory

    val preferences: BitmapPoolHolder

    val innerEventsTracker: AnalyticsEventSender

    val keyboardController: KeyboardController

    val studioParams: StudioParams

}
