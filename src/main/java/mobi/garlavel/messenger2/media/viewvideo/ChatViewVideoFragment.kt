/*
 * Plays a chat video for viewing only. In onCreate it takes the activity's component, stores the
 * root navigation controller and then builds a VideoPreviewPresenter from it. Later lifecycle
 * steps hand the view and arguments to that presenter, play on resume, pause on pause and detach
 * when the view goes.
 */
package mobi.garlavel.messenger2.media.viewvideo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.fragment.injection.Injector
import app.navigation3.AppFlowCoordinator
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import chat.preview.VideoPreviewPresenter
import chat.viewvideo.ChatViewVideoFragmentBinder
import co.briroto.x.R

/**
 * A video from the chat, watched only; ChatViewVideoFragmentBinder sets its fields, and the presenter plays it
 * in the layout's player (its send button hidden by the arguments).
 */
class ChatViewVideoFragment : Fragment() {

    /**
     * These read the same arguments bundle that onViewCreated passes whole to attach.
     */
    val videoUri: Uri by fragmentArgument("PARAM_VIDEO_URI")
    val isLocalFile: Boolean by fragmentArgumentOr("PARAM_IS_LOCAL_FILE", false)
    val showSend: Boolean by fragmentArgumentOr("PARAM_SHOW_SEND", false)

    /**
     * Both fields are set in onCreate before super, so touching either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var router: VideoPreviewPresenter
    lateinit var presenter: AppFlowCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = Injector.requireActivityComponent(requireActivity())
        // This must run before setRouter, because the VideoPreviewPresenter below is built from
        // presenter, which would still be uninitialized otherwise.
        ChatViewVideoFragmentBinder.setPresenter(this, component.rootNavigationController)
        ChatViewVideoFragmentBinder.setRouter(
            this,
            VideoPreviewPresenter(presenter, requireActivity() as AppCompatActivity, component.audioController, component.exoPlayerFactory)
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_view_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This needs the inflated layout, so it runs here and not in onCreate.
        router.attach(view, requireArguments())
    }

    override fun onResume() {
        super.onResume()
        router.playAndKeepScreenOn()
    }

    override fun onPause() {
        // Called before super so that playback stops while the fragment is still resumed, which
        // mirrors the play call made after super in onResume.
        router.pauseAndReleaseScreen()
        super.onPause()
    }

    override fun onDestroyView() {
        // Called before super so that the presenter releases this view before the fragment tears
        // it down.
        router.detach()
        super.onDestroyView()
    }
}
