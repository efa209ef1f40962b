/*
 * Shows and toggles the sound state through the mute view model. The icon follows the model's mute
 * stream, and a tap flips the model's stored flag.
 */
package app.studio.editing2

import android.os.Bundle
import android.view.View
import app.caption.MuteViewModel
import app.presenter.ContentPresenter
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import dagger.Lazy
import ui.view.base.ViewHolderBase

class MuteButtonFragment(
    private val studioMuteViewModel: Lazy<MuteViewModel>
) : ContentPresenter(), StudioEditingState {
    private var soundIcon: View? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        soundIcon = view.findViewById(R.id.ivSound)

        studioMuteViewModel.get().muteStateChanges
            .distinctUntilChanged()
            .subscribe(::updateMuteIcon)
            .autoDispose()

        soundIcon?.let { btn ->
            btn.clicks()?.subscribe(::toggleMute)?.autoDispose()
        }

        // Assigned after both subscriptions, so any change this assignment emits reaches
        // updateMuteIcon. It defaults to unmuted when the argument is absent.
        studioMuteViewModel.get().isMuted = args.getBoolean(ARG_MUTE, false)
    }

    override fun ViewHolderBase.releaseView() {
        soundIcon = null
    }

    override val isEditingAllowed: Boolean = false

    private fun updateMuteIcon(isMuted: Boolean) {
        // Selected means sound is on, so a muted state clears the selection.
        soundIcon?.isSelected = !isMuted
    }

    private fun toggleMute(e: Unit) {
        studioMuteViewModel.get().isMuted = !studioMuteViewModel.get().isMuted
    }

    companion object {
        const val ARG_MUTE = "mute"
    }
}
