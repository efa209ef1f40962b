/*
 * Shows the comments screen in a bottom sheet dialog that hosts a child comments fragment, created
 * once and found again by its tag after recreation. While the dialog exists, the parent gallery's
 * UX state controller is frozen; it is unfrozen when the sheet is hidden or the dialog is
 * dismissed. Once shown, the sheet is forced to expanded, and reaching the expanded state binds
 * the content, comment and source from the arguments into the child and marks it visible to the
 * user.
 */
package mobi.garlavel.comments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.androidutil.AndroidVersion
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import gallery.GalleryUxStateController

class NewCommentsDialogFragment : BottomSheetDialogFragment() {

    private var commentsFragment: NewCommentsFragment? = null

    /**
     * Null when the parent is not a gallery fragment, so the freeze and unfreeze calls then do
     * nothing.
     */
    private val galleryCommentsController: GalleryUxStateController?
        get() {
            val parent = parentFragment
            return if (parent is NewGalleryFragment) parent.galleryUXStateController else null
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Setup waits for the show event so the sheet view can be looked up in the dialog.
        dialog.setOnShowListener { di -> setupBottomSheet(dialog, this, di) }

        galleryCommentsController?.freeze()

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.new_comments_layout_wrapper, container, false)

        val childFm = childFragmentManager
        // Reuses a comments fragment that the child manager already holds under the tag, so
        // recreation does not add a second one; a new one is committed synchronously so it exists
        // before the hint below is set.
        commentsFragment = childFm.findFragmentByTag(COMMENTS_TAG) as NewCommentsFragment?
            ?: NewCommentsFragment().also {
                val tr = childFm.beginTransaction()
                tr.setReorderingAllowed(true)
                tr.add(R.id.fragment_container, it, COMMENTS_TAG)
                tr.commitNowAllowingStateLoss()
            }

        // Starts hidden from the user; the sheet callback sets it back to true once the sheet is
        // expanded.
        commentsFragment!!.setUserVisibleHint(false)

        return root
    }

    /**
     * Reached from both the hidden state and the dismiss listener, so hiding the sheet runs this
     * once directly and once more through the dismissal it triggers.
     */
    private fun closeComments() {
        galleryCommentsController?.unfreeze()
        dismissAllowingStateLoss()
    }

    /**
     * Keeps the dialog fragment so that sheet state changes can close it or feed its child.
     */
    private class SheetStateCallback(
        private val fragment: NewCommentsDialogFragment
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                fragment.closeComments()
            }
            // Runs on every expansion, so the child is bound again each time the sheet expands.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                fragment.commentsFragment?.apply {
                    // Android 13 and above use the typed getParcelable; older versions use the
                    // untyped form.
                    val garlaVel = fragment.arguments?.let { bundle ->
                        if (AndroidVersion.isAndroid13OrHigher()) bundle.getParcelable("content", GarlaVel::class.java)
                        else bundle.getParcelable<GarlaVel>("content")
                    }

                    val comment = fragment.arguments?.let { bundle ->
                        if (AndroidVersion.isAndroid13OrHigher()) bundle.getParcelable("comment", Comment::class.java)
                        else bundle.getParcelable<Comment>("comment")
                    }

                    // Falls back to "feed_unknown" when there are no arguments or no source entry.
                    val source = fragment.arguments?.getString("source") ?: "feed_unknown"

                    // Content and comment are null when the arguments are missing or lack those
                    // keys.
                    bindContent(garlaVel, comment, false, false, source)
                }
                fragment.commentsFragment?.setUserVisibleHint(true)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    companion object {
        private const val COMMENTS_TAG = "NewCommentsDialogFragment"

        //region sheet callbacks
        private fun setupBottomSheet(dialog: BottomSheetDialog, fragment: NewCommentsDialogFragment, di: DialogInterface) {
            // Without the sheet view nothing is configured here, not even the dismiss listener.
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // The window is not resized when the soft keyboard opens.
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                BottomSheetBehavior.from(bottomSheet).apply {
                    // Added first: a sheet that fits its content is expanded at once, without settling.
                    addBottomSheetCallback(SheetStateCallback(fragment))
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // Dragging the sheet down goes from expanded straight to hidden, which closes
                    // the comments.
                    skipCollapsed = true
                }
                dialog.setOnDismissListener { dialogInterface -> onDialogDismissed(fragment, dialogInterface) }
            }
        }

        private fun onDialogDismissed(fragment: NewCommentsDialogFragment, di: DialogInterface) {
            fragment.closeComments()
        }
        //endregion
    }
}
