/*
 * Wires the profile header's views to click callbacks and adjusts the add-meme button and the edit
 * button's trailing icon. Views are looked up lazily by id, and all but the nickname view are
 * nullable, so each is reached through a safe call and a missing one is skipped. Listeners are
 * attached once in init, and reset clears all six of them.
 */
package app.profile

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import android.widget.TextView
import ui.view.base.ViewHolderBase

class ProfileHeaderHolder(
    view: View,
    addMemeClicks: () -> Unit,
    profileNickNameClicks: () -> Unit,
    profileBadgeClicks: () -> Unit,
    profileEditClicks: () -> Unit,
    profileSettingsClicks: () -> Unit,
    profileSmilesClicks: () -> Unit
) : ViewHolderBase(view) {
    private val nickNameView: TextView by lazyView(R.id.profileNickName)
    private val addMemeButton: View? by lazyView(R.id.profileAddMemeButton)
    val badgeAnimation: LottieAnimationView? by lazyView(R.id.userBadgeAnimation)
    val editButton: AppCompatTextView? by lazyView(R.id.profileEdit)
    private val settingsButton: View? by lazyView(R.id.profileSettings)
    private val smilesButton: View? by lazyView(R.id.profileSmiles)

    init {
        addMemeButton?.setOnClickListener {
            addMemeClicks()
        }
        nickNameView.setOnClickListener {
            profileNickNameClicks()
        }
        badgeAnimation?.setOnClickListener {
            profileBadgeClicks()
        }
        editButton?.setOnClickListener {
            profileEditClicks()
        }
        settingsButton?.setOnClickListener {
            profileSettingsClicks()
        }
        smilesButton?.setOnClickListener {
            profileSmilesClicks()
        }
    }

    fun setVisible(isVisible: Boolean) {
        // 0 shows the button and 8 hides it without keeping its layout space, matching
        // View.VISIBLE and View.GONE.
        addMemeButton?.visibility = if (isVisible) 0 else 8
    }

    override fun reset() {
        addMemeButton?.setOnClickListener(null)
        nickNameView.setOnClickListener(null)
        badgeAnimation?.setOnClickListener(null)
        editButton?.setOnClickListener(null)
        settingsButton?.setOnClickListener(null)
        smilesButton?.setOnClickListener(null)
    }

    fun setEditDrawable(isVisible: Boolean, drawable: Drawable?) {
        // Hiding passes null as the end drawable, which removes any icon already there; the start,
        // top and bottom slots are always cleared.
        val d = if (isVisible) drawable else null
        editButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null)
    }
}
