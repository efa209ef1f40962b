/*
 * Shows the profile settings rows, built from one locally held copy of the user, on a
 * PrivacySettingsView and redraws the whole list after each change. attachView ties the view to a
 * lifecycle: on create it keeps the view, listens to its events and draws; on destroy it lets all
 * of that go. Taps go through onEvent either to the Listener or to a confirmation dialog, and an
 * accepted confirmation sends the password reset request. The results of the screens the rows
 * opened update that same user object in place, redraw the rows and pass the user on as the
 * screen's result.
 */
package settingscontroller

import adapter.ListItem
import android.os.Parcelable
import app.lifecycle3.ObserverRegistry
import app.profile.contract.PrivacySettingsContract as PrivacyResultContract
import app.profile.contract.Result
import app.rx.Disposable
import app.rx.Observer
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import items.DividerItem
import items.HeaderItem
import items.SettingItem
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.Retrofit
import privacy.settings.PrivacySettingsContract
import privacy.settings.PrivacySettingsView
import resources.ResourceProvider
import settingtypes.SettingType

/**
 * The profile settings screen: the rows of the user's account (e-mail, phone, password reset), of
 * their privacy and of the notifications, drawn from the user the screen was opened with. A row opens its own screen
 * through the [Listener]; what that screen changed comes back here, shows in the rows and goes to
 * the caller as the screen's result. A password reset link is asked for once the user confirms.
 */
class ProfileSettingsController(
    user: User?,
    private val resources: ResourceProvider,
    private val funRestInterface: () -> Retrofit.FunRestInterface,
) {
    /** What the screen asks of its fragment. */
    interface Listener {
        fun onSuccess()
        fun onError()
        fun onProfileResult(result: Parcelable)
        fun openEmailChange(email: String?)
        fun openPhoneChange(phone: String?)
        fun openPrivacySettings(user: User)
        fun openNotificationSettings()
    }

    /**
     * A null user becomes an empty User, so every row and handler reads and writes this one
     * object; it is also the object onProfileResult hands back.
     */
    private val user: User = user ?: User()
    private var listener: Listener? = null
    /**
     * Held only between the lifecycle's onCreate and onDestroy; every render goes through view?,
     * so calls outside that span draw nothing.
     */
    private var view: PrivacySettingsView? = null
    private val requests = CompositeDisposable()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Shows the rows on [view] and hears its taps while [lifecycle] is created. */
    internal fun attachView(view: PrivacySettingsView, lifecycle: ObserverRegistry) {
        // Declared outside the callback so that onDestroy can dispose the subscription made in
        // onCreate.
        var events: Disposable? = null
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onCreate() {
                this@ProfileSettingsController.view = view
                events = view.subscribe(object : Observer<PrivacySettingsContract.Event> {
                    override fun onNext(value: PrivacySettingsContract.Event) = onEvent(value)
                    override fun onComplete() {}
                })
                // Drawn after subscribing, from the user as it stands now, so the view shows the
                // current values as soon as it is created.
                renderState()
            }

            override fun onDestroy() {
                events?.dispose()
                this@ProfileSettingsController.view = null
                // Disposes any reset request still pending, so its answer renders nothing and
                // reaches no listener.
                requests.clear()
                lifecycle.unsubscribe(this)
            }
        })
    }

    fun onEmailChanged(result: Result<String?>) {
        // Any result but Success leaves the user and the rows unchanged. A successful null is
        // stored as it is, after which the reset row shows the no-email message.
        if (result is Result.Success) {
            user.email = result.result
            onUserChanged()
        }
    }

    fun onPhoneChanged(result: Result<String?>) {
        if (result is Result.Success) {
            user.phone = result.result
            onUserChanged()
        }
    }

    fun onPrivacySettingsChanged(result: Result<PrivacyResultContract.Data>) {
        if (result is Result.Success) {
            user.is_private = result.result.isPrivate
            user.messaging_privacy_status = result.result.messagingPrivacyStatus
            onUserChanged()
        }
    }

    /**
     * The rows are redrawn first, then the caller gets the whole updated user, not just the
     * changed field.
     */
    private fun onUserChanged() {
        renderState()
        listener?.onProfileResult(user)
    }

    private fun onEvent(event: PrivacySettingsContract.Event) {
        when (event) {
            is PrivacySettingsContract.Event.SettingTypeSelected -> onItemSelected(event.item)
            PrivacySettingsContract.Event.ConfirmationAccepted -> requestPasswordReset()
            PrivacySettingsContract.Event.ConfirmationCancelled -> Unit
        }
    }

    private fun onItemSelected(item: ListItem) {
        // Headers and dividers are no SettingItem and give null; they fall to else, as do setting
        // types with no branch here.
        when ((item as? SettingItem)?.settingType) {
            SettingType.Account.Email -> listener?.openEmailChange(user.email)
            SettingType.Account.ChangePhone -> listener?.openPhoneChange(user.phone)
            SettingType.Link.Privacy -> listener?.openPrivacySettings(user)
            SettingType.Notifications.Settings -> listener?.openNotificationSettings()
            // A null or empty e-mail gets a message instead of the dialog, since the reset link
            // has nowhere to be sent.
            SettingType.Account.ResetPassword -> if (user.email.isNullOrEmpty()) {
                view?.render(PrivacySettingsContract.Command.ShowMessage(resources.getString(R.string.profile_settings_reset_password_no_email_error)))
            } else {
                view?.render(
                    PrivacySettingsContract.Command.ShowConfirmationDialog(
                        title = resources.getString(R.string.profile_settings_reset_password_dialog_title),
                        message = resources.getString(R.string.profile_settings_reset_password_dialog_description),
                        positiveText = resources.getString(R.string.profile_settings_reset_password_btn),
                        negativeText = resources.getString(R.string.general_not_now),
                    )
                )
            }
            else -> Unit
        }
    }

    private fun requestPasswordReset() {
        // Checked again at accept time because the user's e-mail may have changed since the dialog
        // opened; with none, nothing is shown or sent.
        val email = user.email ?: return
        // The status dialog opens before the request, and both the success and the error branch
        // dismiss it.
        view?.render(PrivacySettingsContract.Command.ShowStatusDialog)
        // The REST interface is fetched from the supplied function on each request; the call runs
        // on the io scheduler and its answer arrives on the main thread.
        requests.add(
            funRestInterface().passwordChangeRx(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.render(PrivacySettingsContract.Command.DismissStatusDialog)
                    view?.render(PrivacySettingsContract.Command.ShowMessage(resources.getString(R.string.profile_settings_reset_password_notification)))
                    listener?.onSuccess()
                }, {
                    // A failure shows no message here and leaves telling the user to the
                    // listener's onError.
                    view?.render(PrivacySettingsContract.Command.DismissStatusDialog)
                    listener?.onError()
                })
        )
    }

    private fun renderState() {
        view?.render(PrivacySettingsContract.State(buildItems()))
    }

    /**
     * Ten items in a fixed order; only the e-mail and phone rows carry a value, all other rows
     * pass null.
     */
    private fun buildItems(): List<ListItem> = listOf(
        HeaderItem(resources.getString(R.string.profile_settings_account_header)),
        row(R.string.profile_settings_email_title, user.email, SettingType.Account.Email),
        DividerItem,
        row(R.string.profile_settings_change_phone, user.phone, SettingType.Account.ChangePhone),
        DividerItem,
        row(R.string.profile_settings_reset_password, null, SettingType.Account.ResetPassword),
        HeaderItem(resources.getString(R.string.profile_settings_privacy_title)),
        row(R.string.profile_settings_privacy_title, null, SettingType.Link.Privacy),
        HeaderItem(resources.getString(R.string.preferences_notifications)),
        row(R.string.profile_settings_notifications_title, null, SettingType.Notifications.Settings),
    )

    /**
     * The three remaining Int arguments are 0 for every row built here.
     */
    private fun row(title: Int, value: String?, type: SettingType) =
        SettingItem(resources.getString(title), value, 0, type, 0, 0)
}
