package mobi.garlavel.comments.dialogs

import android.content.DialogInterface
import app.comments.ui.CommentsTalreRel
import auth.AuthSessionManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

/**
 * Bottom sheet of a comment, made and shown by NewCommentsBottomSheetLauncher with its
 * parameters set before showing; it tells the launcher when it goes away.
 */
class NewCommentsBottomSheetDialog : BottomSheetDialogFragment() {

    @Inject lateinit var authSessionManager: AuthSessionManager
    @Inject lateinit var commentsTalreRel: CommentsTalreRel

    private var dismissListener: DismissListener? = null
    private var parameters: CommentsBottomSheetDialogParameters? = null

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    fun setParameters(parameters: CommentsBottomSheetDialogParameters) {
        this.parameters = parameters
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    /** Told when the sheet is dismissed, so the launcher drops it. */
    interface DismissListener {
        fun onDismiss()
    }
}
