/*
 * Shared base for the moderator ban screens. It sets up a toolbar with a back arrow, inflates one
 * layout that holds a caption and a list, and works out the banned user's nickname from the
 * fragment arguments. onViewCreated finds the views, adds a divider and an animator to the list,
 * then calls the subclass hook setupContent. Subclasses can therefore use recyclerView and
 * captionView only from that call until onDestroyView clears them. The companion keys name the
 * argument entries that this class and its subclasses read from the same bundle.
 */
package mobi.garlavel.bans.moderator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.AndroidVersion
import co.briroto.x.R
import app.feed3.FeedMarker
import javax.inject.Inject
import app.logging.Logger
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.ToolbarFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import app.navigation3.AppFlowCoordinator
import navigation.NavigationIcon
import app.gif.TooltipHelper
import app.gif.setInsetsListener

abstract class BanFragment : ToolbarFragment(), FeedMarker {

    @Inject
    lateinit var snackHelper: TooltipHelper

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    /**
     * Subclasses can read these two views but not replace them. They are null before onViewCreated
     * and after onDestroyView.
     */
    protected var recyclerView: RecyclerView? = null
        private set
    protected var captionView: TextView? = null
        private set

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .navigationIcon(NavigationIcon.BACK)
            .navigationEnabled(true)
            .navigationIconRes(R.drawable.ic_arrow_left_24)
    }

    /**
     * Picks a nickname in this order: the nick of the content's source creator, then the content
     * creator's nick, then the comment user's nick, otherwise null. For example, content whose
     * source creator has the nick "a" and whose creator has the nick "b" yields "a". The value is
     * read from the arguments again on every access.
     */
    protected val nickname: String?
        get() {
            val garlavelContent = arguments?.let {
                if (AndroidVersion.isAndroid13OrHigher()) {
                    it.getParcelable(GARLAVEL_CONTENT, GarlaVel::class.java)
                } else {
                    it.getParcelable<GarlaVel>(GARLAVEL_CONTENT)
                }
            }
            val garlavelComment = arguments?.let {
                if (AndroidVersion.isAndroid13OrHigher()) {
                    it.getParcelable(GARLAVEL_COMMENT, Comment::class.java)
                } else {
                    it.getParcelable<Comment>(GARLAVEL_COMMENT)
                }
            }
            // At least one of content or comment is expected. If both are missing, the expression
            // below evaluates to null.
            Logger.assertTrue(
                "Content or comment can't be null here",
                garlavelContent != null || garlavelComment != null
            )
            val sourceUser = garlavelContent?.source
            return if (garlavelContent != null && sourceUser != null && sourceUser.creator != null && sourceUser.creator.nick != null) {
                sourceUser.creator.nick
            } else {
                garlavelContent?.creator?.nick ?: garlavelComment?.user?.nick
            }
        }

    protected abstract fun setupContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ban, container, false).apply {
            requestApplyInsets()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views are looked up fresh for each new view, because onDestroyView drops the old
        // references.
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            .apply {
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        RecyclerView.VERTICAL
                    )
                )
                itemAnimator = DefaultItemAnimator()
            }

        captionView = view.findViewById(R.id.textview_ban_caption)
        // setupContent runs only after both views are assigned, and subclasses rely on this
        // through requireNotNull.
        setupContent()

        // toolbar must be non-null at this point, otherwise the !! throws.
        setInsetsListener(toolbar!!, true)
    }

    override fun onDestroyView() {
        // Clearing the references lets the destroyed view be garbage-collected while the fragment
        // instance itself stays alive.
        recyclerView = null
        captionView = null
        super.onDestroyView()
    }

    companion object {
        const val GARLAVEL_USER_ID = "BanFragment.GARLAVEL_USER_ID"
        const val GARLAVEL_CONTENT = "BanFragment.GARLAVEL_CONTENT"
        const val GARLAVEL_COMMENT = "BanFragment.GARLAVEL_COMMENT"
    }
}
