package co.`milavia`.bricks.ads.views

import android.content.Context
import com.facebook.ads.MediaView

/**
 * The media view the horizontal feed's second Facebook rendering makes anew each time an ad is
 * prepared, in place of the one the row's layout holds, so that a recycled row never keeps the
 * media of the ad it showed before.
 */
class FacebookMediaViewWrapper(context: Context) : MediaView(context)
