/*
 * Attaches a text tag to views, but only in the IDP app flavor.
 */
package app.ads.intent

import ads3.AppFlavor
import ads3.InteractorLocator
import android.view.View

object ViewTagger {
    /**
     * Every view gets the interactor's tag key. The text is resolved from each view's own context.
     * In other flavors, or with no views, this does nothing.
     */
    fun tag(vararg views: View) {
        // views are tagged only in the IDP flavor
        if (AppFlavor.currentFlavor() === AppFlavor.IDP) {
            for (view in views) {
                view.setTag(
                    InteractorLocator.getInteractor().tags.tagKey,
                    view.getContext().getString(InteractorLocator.getInteractor().tags.tagTextRes)
                )
            }
        }
    }
}
