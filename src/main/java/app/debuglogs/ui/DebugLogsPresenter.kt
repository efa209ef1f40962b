/*
 * Sets up the debug logs screen, where a share button runs log export and a filters button shows
 * or hides a bottom sheet of filter controls. Both streams built from the buttons are bound to the
 * presenter through autoDispose. The filter sheet's BottomSheetBehavior is looked up again from
 * the layout params on each use rather than stored.
 */
package app.debuglogs.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.debuglog.LogExporter
import app.presenter.ContentPresenter
import ui.view.base.ViewHolderBase

class DebugLogsPresenter(
    private val shareInteractor: LogExporter,
) : ContentPresenter() {

    override fun ViewHolderBase.onViewCreated(args: Bundle) {
        val bDebugLogsShare = view.findViewById<Button>(R.id.bDebugLogsShare)
        val llDebugLogsFilters = view.findViewById<LinearLayout>(R.id.llDebugLogsFilters)
        val bDebugLogsFilters = view.findViewById<Button>(R.id.bDebugLogsFilters)

        ay.a_2.a(bDebugLogsShare)
            .r1 {
                // Schedulers.io() is handed to shareLogs() through D, so the export is not tied to
                // the calling thread.
                shareInteractor
                    .shareLogs()
                    .D(
                        io.reactivex.rxjava3.schedulers.Schedulers.io()
                    )
            }
            .subscribe()
            .autoDispose()
        // The sheet starts hidden, so the first toggle expands it.
        bottomSheetBehaviour(llDebugLogsFilters).state = BottomSheetBehavior.STATE_HIDDEN
        // Toggles the filters sheet between expanded and hidden
        ay.a_2.a(bDebugLogsFilters)
            .subscribe {
                bottomSheetBehaviour(llDebugLogsFilters).run {
                    // Any state other than expanded, such as collapsed, dragging or settling,
                    // moves to expanded, so only a fully expanded sheet is hidden.
                    state = when (state) {
                        BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_HIDDEN
                        else -> BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
            .autoDispose()
    }

    // Expects the view to be a CoordinatorLayout child driven by a BottomSheetBehavior
    @Suppress("UNCHECKED_CAST")
    private fun bottomSheetBehaviour(view: View): BottomSheetBehavior<out View> {
        // Throws ClassCastException if the view's parent is not a CoordinatorLayout.
        val lp = view.layoutParams as CoordinatorLayout.LayoutParams
        // Throws if the behavior is null or not a BottomSheetBehavior.
        return lp.behavior as BottomSheetBehavior<out View>
    }

}
