/*
 * Fills the two fields of a CoverViewerFragment. The Factory's create keeps only the activity
 * component and ignores the fragment and activity it is given.
 */
package kz0

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jz0.CoverViewerPresenter
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.chatsettings.cover_viewer.CoverViewerFragment

/**
 * The cover viewer's component: a new presenter for each screen, the app's navigation from the
 * hosting activity's component.
 */
class CoverViewerComponentFactory private constructor(private val activityComponent: ActivityComponent) {

    /**
     * Each call makes a new CoverViewerPresenter, so fragments never share one. The navigation is
     * read from the activity component at the moment of injection.
     */
    fun inject(fragment: CoverViewerFragment) {
        fragment.presenter = CoverViewerPresenter()
        fragment.rootNavigationController = activityComponent.rootNavigationController
    }

    class Factory internal constructor() {
        fun create(activityComponent: ActivityComponent, fragment: Fragment, activity: AppCompatActivity) =
            CoverViewerComponentFactory(activityComponent)
    }

    companion object {
        @JvmStatic
        fun createFactory() = Factory()
    }
}
