/*
 * Shows a full-screen notification using a presenter and layout chosen from the type found in the
 * launching intent. A missing or non-fullscreen type is logged and the activity finishes.
 * Otherwise the presenter is attached before the base onCreate and is told about creation after
 * the layout is set.
 */
package mobi.garlavel.notifications.fullscreen

import fullscreenbase.FullscreenPresenter
import fullscreencollage.CollageFullscreenPresenter
import fullscreendefault.DefaultFullscreenPresenter
import fullscreenparams.FullscreenNotificationType
import fullscreenparams.NotificationParamsParser
import logging.Logger
import android.os.Bundle
import mobi.garlavel.R

class FullscreenNotificationActivity: BaseFullscreenNotificationActivity() {
    override var presenter: FullscreenPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val params = NotificationParamsParser.parse(intent)
        // The safe cast turns both missing parameters and a type of another family, such as a
        // bubble type, into null. That case is handled by the early exit below.
        val type = params?.type as? FullscreenNotificationType
        if (type == null) {
            super.onCreate(savedInstanceState)
            Logger.error("Fullscreen type of params: $params is null")
            finish()
            return
        }
        val (presenter, layoutId) = when (type) {
            FullscreenNotificationType.DEFAULT -> DefaultFullscreenPresenter(this) to R.layout.activity_fullscreen_default
            FullscreenNotificationType.COLLAGE -> CollageFullscreenPresenter(this) to R.layout.activity_fullscreen_collage
        }
        this.presenter = presenter
        this.presenter!!.attach()
        // The base onCreate runs after the presenter is assigned and attached, and before
        // setContentView.
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        this.presenter!!.onActivityCreate(savedInstanceState)
    }
}
