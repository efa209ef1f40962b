/*
 * Shows a fullscreen notification in either the default or the collage form, chosen from the
 * params carried by the launching intent. A missing or non-DefaultCollagePresentation presentation
 * is logged and finishes the activity. Otherwise the matching presenter is stored and attached
 * before the base onCreate, then the layout is set and the presenter builds its content.
 */
package com.common.notifications.fullscreen

import android.os.Bundle
import app.logging.Logger
import co.briroto.x.R
import mobi.garlavel.notifications.fullscreen.BaseFullscreenNotificationActivity
import notification.fullscreen.FullscreenNotificationActivityBase
import notification.fullscreen2.DefaultCollagePresentation
import notification.fullscreen2.getFullscreenNotificationParams
import standard.DefaultFullscreenNotificationPresenter
import ui.notification.fullscreen.FullscreenNotificationView

class FullscreenNotificationActivity : BaseFullscreenNotificationActivity() {
    override var presenter: FullscreenNotificationActivityBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val params = intent.getFullscreenNotificationParams()
        val notificationType = params?.presentation as? DefaultCollagePresentation
        // Both a null params object and a presentation of another type land here, so a
        // bubble-style params object sent to this activity is rejected.
        if (notificationType == null) {
            super.onCreate(savedInstanceState)
            Logger.logError("Fullscreen type of params: $params is null")
            finish()
            return
        }

        // The collage case uses FullscreenNotificationView as its presenter, and both layouts must
        // suit whichever presenter is paired with them.
        val (presenter: FullscreenNotificationActivityBase, layout: Int) =
            when (notificationType) {
                DefaultCollagePresentation.DEFAULT ->
                    DefaultFullscreenNotificationPresenter(this) to R.layout.activity_fullscreen_notification

                DefaultCollagePresentation.COLLAGE ->
                    FullscreenNotificationView(this) to R.layout.activity_fullscreen_notification_collage
            }

        this.presenter = presenter
        // The presenter is attached before super.onCreate, the same order the bubble activity
        // uses.
        presenter.attach()
        super.onCreate(savedInstanceState)

        setContentView(layout)

        presenter.create(savedInstanceState)
    }
}
