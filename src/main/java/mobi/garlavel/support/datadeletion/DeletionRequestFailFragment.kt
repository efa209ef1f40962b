/*
 * Failure screen shown after a deletion request fails. Try again runs a callback set by the caller
 * and then removes the screen, while support opens FeedbackActivity. View references and click
 * subscriptions are created in onViewCreated and released in onDestroyView. The callback lives
 * only in a field and not in arguments, so a recreated instance has none, and try again then only
 * closes the screen.
 */
package mobi.garlavel.support.datadeletion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding4.view.clicks
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import com.common.support.FeedbackActivity
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import io.reactivex.rxjava3.kotlin.addTo
import rx.DisposableUtil
import java.util.Locale
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DeletionRequestFailFragment : NewToolbarFragment() {
    private var toolbar: Toolbar? = null

    private var tryAgainButton: View? = null
    private var supportButton: TextView? = null

    /**
     * When null, try again only closes the screen.
     */
    private var tryAgainCallback: (() -> Unit)? = null

    /**
     * A single container for the fragment; clear() in onDestroyView disposes the click
     * subscriptions but keeps the container usable, so a new view can add to it again.
     */
    private val disposables = CompositeDisposable()

    override fun onBackPressed(): Boolean {
        closeScreen()
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.request_data_deletion_toolbar_title))
            .withNavigationIconRes(co.briroto.x.R.drawable.ic_arrow_left_24)
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun setTryAgainCallback(tryAgainCallback: (() -> Unit)?) {
        this.tryAgainCallback = tryAgainCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_data_deletion_request_fail, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        toolbar = null
        tryAgainButton = null
        supportButton = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Found before super.onViewCreated so that getToolbar already returns it while the base
        // class sets up.
        toolbar = view.findViewById(R.id.toolbar)
        tryAgainButton = view.findViewById(R.id.btnTryAgain)
        supportButton = view.findViewById(R.id.btnSupport)

        super.onViewCreated(view, savedInstanceState)

        // Locale.US makes the uppercasing independent of the device locale, where rules such as
        // the Turkish dotted i would change the letters.
        supportButton!!.text = getString(R.string.support_title).uppercase(Locale.US)

        tryAgainButton!!
            .clicks()
            .subscribe {
                // The callback runs before the removal, while the presenter that showed this
                // screen can still reach its views.
                tryAgainCallback?.invoke()
                closeScreen()
            }
            .addTo(disposables)

        supportButton!!.clicks().subscribe {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }.addTo(disposables)

        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    private fun closeScreen() {
        // Uses the activity's support fragment manager, the same one the presenter used to add
        // this screen.
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        fun newInstance(): DeletionRequestFailFragment {
            return DeletionRequestFailFragment()
        }
    }
}
