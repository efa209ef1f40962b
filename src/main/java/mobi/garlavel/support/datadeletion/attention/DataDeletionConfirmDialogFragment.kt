/*
 * Shows a bottom sheet that inflates a data-deletion confirmation layout and hands its root view
 * to an injected presenter, which also holds the confirm listener. The presenter is attached once
 * the view exists and detached before the view is torn down, so it only works with a live view.
 */
package mobi.garlavel.support.datadeletion.attention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import support.datadeletion.attention.DataDeletionConfirmListener
import support.datadeletion.attention.DataDeletionConfirmPresenter
import javax.inject.Inject

class DataDeletionConfirmDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var presenter: DataDeletionConfirmPresenter

    /**
     * Reads the lateinit presenter, so it throws if called before the presenter has been injected.
     */
    fun setDataDeletionConfirmListener(dataDeletionConfirmListener: DataDeletionConfirmListener) {
        presenter.dataDeletionConfirmListener = dataDeletionConfirmListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.data_deletion_confirm_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        // Detaching before super keeps the presenter from touching views after they are destroyed.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attach(view)
    }

    companion object {
        /**
         * Shows a fresh instance tagged with the class's simple name and sets no listener.
         */
        fun showDialog(fragmentManager: FragmentManager) {
            DataDeletionConfirmDialogFragment()
                .show(fragmentManager, DataDeletionConfirmDialogFragment::class.simpleName)
        }
    }
}
