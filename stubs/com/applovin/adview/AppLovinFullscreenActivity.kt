// Stand-in for the AppLovin SDK's com.applovin.adview.AppLovinFullscreenActivity, the activity a MAX full-screen
// ad shows in; the app only checks an activity against it.
package com.applovin.adview

import android.app.Activity

class AppLovinFullscreenActivity : Activity()
