package mobi.garlavel.privacy.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import app.privacy.ConsentType
import app.privacy.PrivacyController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mobi.garlavel.privacy.ccpa.UsaPrivacyMoreInfoDialogFragment
import javax.inject.Inject

/**
 * The base of the consent dialogs (LGPD, US state laws): shows [getLayoutId] and reports the
 * user's answer for [privacy] to its host when the parent fragment or activity is a
 * [PrivacyCallbacks], otherwise straight to PrivacyController, which stores it and sends it.
 */
abstract class PrivacyDialogFragment : AppCompatDialogFragment() {

    /** What a host does with the answers of a consent dialog. */
    interface PrivacyCallbacks {
        fun onAgree(privacy: ConsentType)
        fun onDontAgree(privacy: ConsentType)
        fun onDecline(privacy: ConsentType)
        fun onMoreInfo(privacy: ConsentType)
    }

    /** The stored choice the dialog branches on. */
    class PrivacyStorage(private val privacyController: PrivacyController) {
        val isPrivacyAccepted: Boolean
            get() = privacyController.getPrivacyState().blockingFirst().isPrivacyAccepted == true
    }

    @Inject
    lateinit var privacyController: PrivacyController

    abstract val privacy: ConsentType

    abstract fun getLayoutId(): Int

    protected val disposables = CompositeDisposable()

    protected val privacyStorage: PrivacyStorage
        get() = PrivacyStorage(privacyController)

    protected val privacyCallbacks: PrivacyCallbacks
        get() = parentFragment as? PrivacyCallbacks ?: activity as? PrivacyCallbacks ?: controllerCallbacks

    private val controllerCallbacks = object : PrivacyCallbacks {
        override fun onAgree(privacy: ConsentType) = privacyController.acceptDialog(privacy)
        override fun onDontAgree(privacy: ConsentType) = privacyController.declineDialog(privacy)
        override fun onDecline(privacy: ConsentType) = privacyController.declineDialog(privacy)
        override fun onMoreInfo(privacy: ConsentType) {
            UsaPrivacyMoreInfoDialogFragment.newInstance(privacy)
                .show(childFragmentManager, UsaPrivacyMoreInfoDialogFragment.TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
