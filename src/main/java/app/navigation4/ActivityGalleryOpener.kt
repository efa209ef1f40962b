/*
 * Opens the mono gallery through ScreenRouter without stacking gallery screens on one another. If
 * the activity's last fragment is a NewMonoGalleryFragment, that screen is replaced; otherwise a
 * new gallery screen is pushed.
 */
package app.navigation4

import androidx.appcompat.app.AppCompatActivity
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import javax.inject.Inject

class ActivityGalleryOpener2 @Inject constructor(
    private val activity: AppCompatActivity,
    private val router: ScreenRouter
) : GalleryOpener {
    /**
     * The check is re-evaluated on every read. For an empty fragment list, lastOrNull gives null,
     * which is not a NewMonoGalleryFragment, so the result is false.
     */
    private val isGalleryOnTop: Boolean
        get() = activity.supportFragmentManager.fragments.lastOrNull().let { it is NewMonoGalleryFragment }

    override fun openGallery(intentInfo: MonoGalleryIntentInfo) {
        // replaceScreen keeps the back stack depth unchanged, so Back skips the earlier gallery.
        if (isGalleryOnTop) {
            router.replaceScreen(FragmentScreens.monoGalleryScreen(intentInfo))
        } else {
            router.navigateTo(FragmentScreens.monoGalleryScreen(intentInfo))
        }
    }
}
