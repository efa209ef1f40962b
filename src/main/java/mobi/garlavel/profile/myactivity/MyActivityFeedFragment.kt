/*
 * Hosts a profile activity feed as a fragment and supplies the base fragment with its adapter,
 * layout, bottom padding and comments dialog. onCreate runs the Dagger injection first, so the
 * injected launcher and feature check are set before the base class or later callbacks use them.
 * Tapping comments builds a NewCommentsDialogFragment from a Bundle. The bottom-sheet launcher
 * follows the view lifecycle: it is dismissed when state is saved, shown again when view state is
 * restored, and released when the view is destroyed.
 */
package mobi.garlavel.profile.myactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import co.briroto.x.R
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter
import javax.inject.Inject
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.comments.NewCommentsDialogFragment
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetLauncher
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import navigation.NavigationHost
import app.fragment.injection.Injector
import app.androidutil.DimensUtils
import app.myactivity.MyActivityAdapter
import z41.DaggerMyActivityFeedComponent

class MyActivityFeedFragment : MyActivityFragment(), NavigationHost {

    /**
     * lateinit, so any use before inject() in onCreate throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var commentsBottomSheetDialogController: NewCommentsBottomSheetLauncher

    @Inject
    lateinit var mShortsCriterion: ShortsCriterion

    /**
     * The fragment itself is passed twice, as the first argument and again after thumbBinder.
     */
    override fun createAdapter() = MyActivityAdapter(
        this,
        R.layout.my_activity_users_activity_item_xshorts,
        R.layout.my_activity_users_comments_activity_item_xshorts,
        R.layout.my_activity_daily_smiles_item_xshorts,
        R.layout.my_activity_profile_activity_item_xshorts,
        R.layout.my_activity_report_activity_item,
        thumbBinder,
        this,
        activityTextFormatter,
        avatarUrlResolver,
        authSessionManager,
        appPreferences,
        nicknameColorProvider,
        commentTextFormatter,
        billingIdsProvider
    )

    override fun isShortsFeedEnabled(): Boolean {
        // Queried on every call, so the result is not cached.
        return mShortsCriterion.isEnabled()
    }

    override fun getContentPadding(): Int {
        // 62 dp converted using the screen density; for example, a density of 2.0 gives 124 px.
        return DimensUtils.dpToPx(62)
    }

    override fun showCommentsDialog(content: GarlaVel?, comment: Comment?, startReplying: Boolean) {
        // bundleOf accepts null values, so a null content or comment is stored as a null entry.
        val args = bundleOf(
            "content" to content,
            "comment" to comment,
            "startReplying" to startReplying,
            "source" to "mycomms"
        )
        val dialog = NewCommentsDialogFragment()
        dialog.arguments = args
        // Shown on the activity's FragmentManager rather than childFragmentManager, so the
        // activity owns the dialog; requireActivity throws if the fragment is detached.
        dialog.show(requireActivity().supportFragmentManager, "NewCommentsDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate so injected fields exist for base-class code. The !!
        // throws if no component is found, and the cast throws if the host is not an
        // AppCompatActivity.
        DaggerMyActivityFeedComponent.factory()
            .create(Injector.getFragmentComponent(this)!!, requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.content_profile_feed_layout_xshorts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        commentsBottomSheetDialogController.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dismissing here, after state is saved, is paired with show() in onViewStateRestored.
        commentsBottomSheetDialogController.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the bottom of the root view by the navigation-bar inset.
        Insetter.builder().paddingBottom(windowInsetTypesOf(navigationBars = true)).applyToView(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored also runs on first creation with a null bundle, so show() is called
        // each time the view is created.
        commentsBottomSheetDialogController.show(childFragmentManager)
    }
}
