/*
 * Exposes what the explore search component takes from outside: context, Gson, deeplink navigator,
 * keyboard controller.
 */
package app.explore.search2

import android.content.Context
import deeplink.DeeplinkNavigator
import app.deviceid.KeyboardController
import com.google.gson.Gson

interface ExploreSearchDependencies {

    val context: Context
    val gson: Gson
    val exploreDeeplinkNavigator: DeeplinkNavigator
    val keyboardController: KeyboardController
}
