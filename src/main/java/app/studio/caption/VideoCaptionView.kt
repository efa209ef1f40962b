/*
 * Presents a video caption by inflating the video caption layout into the caption stub. It keeps
 * the empty CaptionListener defaults.
 */
package app.studio.caption

import android.view.View
import android.view.ViewStub
import app.presenter.ContentPresenter
import co.briroto.x.R
import ui.view.base.ViewHolderBase

class VideoCaptionView : ContentPresenter(), CaptionListener {

    override fun createView(view: View): ViewHolderBase {
        view.findViewById<ViewStub>(R.id.vsCaption).run {
            layoutResource = R.layout.studio_video_caption
            inflate()
        }
        return super.createView(view)
    }
}
