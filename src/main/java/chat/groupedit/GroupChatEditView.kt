/*
 * Wraps the group chat create/edit layout: each child view is looked up once when this is built,
 * text input and taps leave as Observables for the fragment to subscribe to, and setters push
 * state back in. The leave button depends on two flags that arrive through separate setters, and
 * each setter recomputes it from both, so the fragment may call setEditMode and setIsOwner in
 * either order.
 */
package chat.groupedit

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable

/**
 * The views of the group chat create/edit screen for [GroupChatEditFragment]: title, description
 * (open chats only), cover, done and the leave button, which only the owner of an existing chat sees.
 */
class GroupChatEditView(private val view: View) {

    private val titleInput: EditText = view.findViewById(R.id.etGroupChatTitle)
    private val descriptionInput: EditText = view.findViewById(R.id.etGroupChatDescription)
    private val coverView: ImageView = view.findViewById(R.id.ivGroupChatCover)
    private val doneButton: TextView = view.findViewById(R.id.tvGroupChatDone)
    private val leaveButton: TextView = view.findViewById(R.id.tvGroupChatLeave)

    /**
     * Remembered so each setter can recompute the leave button from both flags: setEditMode(true)
     * then setIsOwner(true) shows it, while either flag alone leaves it hidden.
     */
    private var isEditMode = false
    private var isOwner = false

    fun getContext(): Context = view.context

    fun getTitleInput(): EditText? = titleInput

    /**
     * Looked up on every call rather than once at construction; findViewById gives null when the
     * layout has no such view, hence the nullable type.
     */
    fun getConnectionStatusView(): View? = view.findViewById(R.id.viewConnectionStatus)

    fun titleChanges(): Observable<CharSequence> = titleInput.textChanges()

    fun descriptionChanges(): Observable<CharSequence> = descriptionInput.textChanges()

    fun doneClicks(): Observable<Unit> = doneButton.clicks()

    fun leaveClicks(): Observable<Unit> = leaveButton.clicks()

    fun coverClicks(): Observable<Unit> = coverView.clicks()

    fun setTitle(title: String) {
        titleInput.setText(title)
        // Puts the cursor after the filled-in title, so further typing appends to it.
        titleInput.setSelection(title.length)
    }

    fun setDescription(description: String) {
        descriptionInput.setText(description)
    }

    /** A null uri shows the group placeholder. */
    fun setCover(uri: Uri?) {
        if (uri == null) coverView.setImageResource(R.drawable.group_avatar) else coverView.setImageURI(uri)
    }

    fun setDoneEnabled(enabled: Boolean) {
        doneButton.isEnabled = enabled
    }

    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        updateLeaveButton()
    }

    fun setIsOwner(owner: Boolean) {
        isOwner = owner
        updateLeaveButton()
    }

    /** Only open chats carry a public description. */
    fun setIsOpenChat(isOpenChat: Boolean) {
        descriptionInput.visibility = if (isOpenChat) View.VISIBLE else View.GONE
    }

    private fun updateLeaveButton() {
        leaveButton.visibility = if (isEditMode && isOwner) View.VISIBLE else View.GONE
    }
}
