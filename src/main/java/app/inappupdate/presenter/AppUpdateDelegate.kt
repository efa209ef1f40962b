/*
 * Forwards attach and detach to one update presenter chosen once at construction, so later changes
 * to either criterion don't affect an existing instance.
 */
package app.inappupdate.presenter

import android.os.Bundle
import android.view.View
import app.updateprompt.InAppUpdatesCriterion
import javax.inject.Provider
import forceupdate.ForceUpdateCriterion
import ui.view.base.ViewAttachable

public class AppUpdateDelegate(
    inAppUpdatesCriterion: InAppUpdatesCriterion,
    forceUpdateCriterion: ForceUpdateCriterion,
    forceUpdatePresenter: Provider<ViewAttachable>,
    inAppUpdatesPresenter: Provider<ViewAttachable>,
) : ViewAttachable {

    /**
     * In-app updates win over force update, and only the chosen Provider's get is called; when
     * in-app updates are enabled, the force criterion is never checked.
     */
    private val delegate: ViewAttachable = when {
        inAppUpdatesCriterion.isInAppUpdatesEnabled -> inAppUpdatesPresenter.get()
        forceUpdateCriterion.isForceUpdateRequired() -> forceUpdatePresenter.get()
        else -> NoOpUpdatePresenter()
    }

    override fun attach(view: View, args: Bundle) {
        delegate.attach(view, args)
    }

    override fun detach() {
        delegate.detach()
    }

    private class NoOpUpdatePresenter : ViewAttachable {
        override fun attach(view: View, args: Bundle) = Unit

        override fun detach() = Unit
    }
}
