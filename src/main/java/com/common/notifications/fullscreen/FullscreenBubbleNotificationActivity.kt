/*
 * Shows a fullscreen notification as either a popup or a snackbar window, chosen from the params
 * read off the launching intent. onCreate picks a presenter and layout pair for the presentation
 * and stores and attaches that presenter before the base onCreate runs. It then sets the layout,
 * shapes the window, and lets the presenter create its content. An intent without a
 * PopupSnackbarPresentation is logged and the activity finishes at once.
 */
package com.common.notifications.fullscreen

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import app.logging.Logger
import app.startup3.AppInitializer
import co.briroto.x.R
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.notifications.fullscreen.BaseFullscreenNotificationActivity
import notification.fullscreen.FullscreenNotificationActivityBase
import notification.fullscreen2.FullscreenPresentation
import notification.fullscreen2.PopupSnackbarPresentation
import notification.fullscreen2.getFullscreenNotificationParams
import popup.PopupFullscreenNotificationPresenter
import snackbar.SnackbarFullscreenNotificationPresenter

class FullscreenBubbleNotificationActivity : BaseFullscreenNotificationActivity() {
    @Inject
    lateinit var applicationController: Provider<AppInitializer>

    override var presenter: FullscreenNotificationActivityBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val params = intent.getFullscreenNotificationParams()
        val notificationType = params?.presentation as? PopupSnackbarPresentation
        // Null when the params are missing or when their presentation is not a
        // PopupSnackbarPresentation.
        if (notificationType == null) {
            // The base onCreate still runs before finish, because Android requires super.onCreate
            // even on this early-exit path.
            super.onCreate(savedInstanceState)
            Logger.logError("Bubble type of params: $params is null")
            finish()
            return
        }
        val (presenter, layout) = when (notificationType) {
            PopupSnackbarPresentation.POPUP ->
                PopupFullscreenNotificationPresenter(this) to R.layout.activity_fullscreen_popup_notification

            PopupSnackbarPresentation.SNACKBAR ->
                SnackbarFullscreenNotificationPresenter(this) to R.layout.activity_fullscreen_snackbar_notification

        }
        // The presenter is stored and attached before super.onCreate, so the base class runs its
        // creation with the presenter already in place.
        this.presenter = presenter

        presenter.attach()
        super.onCreate(savedInstanceState)

        setContentView(layout)
        configureWindow(notificationType)

        presenter.create(savedInstanceState)
    }

    private fun configureWindow(type: FullscreenPresentation) {
        window.run {
            attributes.gravity = Gravity.CENTER
            // CENTER is CENTER_VERTICAL plus CENTER_HORIZONTAL, and OR-ing TOP turns the vertical
            // part into TOP. A snackbar is therefore centred horizontally and pinned to the top,
            // while a popup stays centred.
            if (type == PopupSnackbarPresentation.SNACKBAR) {
                attributes.gravity = attributes.gravity or Gravity.TOP
            }

            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // Together these flags keep the window from taking focus, pass touches outside it to
            // the windows behind, and report those outside touches as ACTION_OUTSIDE.
            addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
        }
    }
}
