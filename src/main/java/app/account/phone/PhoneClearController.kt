/*
 * Lets the user change or clear the account phone and returns the result to the calling activity.
 * attach binds a view holder to the view and the PhoneViewModel, and registers for activity
 * results. A result from the change screen and a successful REST delete both write an UPDATED
 * phone into phoneState, which the view holder observes to show or hide the clear group. Clearing
 * finishes the activity at once, while a changed phone is only returned when finishIfPhoneChanged
 * is called. attach must run before any other call, and detach releases the listener, the request
 * and the observers.
 */
package app.account.phone

import javax.inject.Inject
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.abuse.ClickableAlertDialogBuilder
import app.activityresult.subscribeObservable
import app.analytics4.AnalyticsEventSender
import app.errorreport.ErrorTracker
import app.resource.Resource
import app.resource.ResourceStatus
import co.briroto.x.R
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import presenter.BasePresenter
import presenter.ChangePhoneIntentFactory
import viewmodel.ViewModelHost
import rx.subscription.ActivityResultListener
import rx.subscription.ActivityResultManager
import rxutils.DisposableUtil
import io.reactivex.rxjava3.disposables.Disposable
import ui.view.base.ViewHolderBase

class PhoneClearController @Inject constructor(
        private val parent: Fragment,
        private val activity: Activity,
        private val innerEventsTracker: AnalyticsEventSender,
        private val activityResultManager: ActivityResultManager) : BasePresenter<PhoneViewModel>() {

    /**
     * Accepts only RESULT_OK for request 1001, the code the view holder uses to open the change
     * screen. The new phone is read from the changed_phone extra and stored as UPDATED.
     */
    private val activityResultListener = ActivityResultListener { requestCode, resultCode, data ->
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                viewModel!!.setPhone(Resource.create(ResourceStatus.UPDATED, data!!.getStringExtra("changed_phone")))
            }
        }
    }



    private var deletePhoneDisposable: Disposable? = null
    private var viewModel: PhoneViewModel? = null
    private var viewHolder: ClearPhoneViewHolder? = null


    private fun clearPhone() {
        // Disposing the previous request first keeps at most one delete in flight. The call runs
        // on the io scheduler and its result arrives on the main thread, where LiveData setValue
        // and the activity calls are made.
        DisposableUtil.dispose(deletePhoneDisposable)
        deletePhoneDisposable = GarlaVelRestRequestRx.Account.deletePhone()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeObservable(this::onDeletePhoneSuccess, this::onDeletePhoneError)
    }

    private fun onDeletePhoneSuccess(response: RestResponse<Void>) {
        // An empty UPDATED phone makes the view holder hide the clear group before the activity
        // finishes with RESULT_OK and its own launch intent as result data.
        viewModel!!.setPhone(Resource.create(ResourceStatus.UPDATED, ""))
        innerEventsTracker.trackUserPhoneCleared()
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }

    /**
     * Only a notification is shown and phoneState is left as it was, so the user can confirm
     * again.
     */
    private fun onDeletePhoneError(throwable: Throwable) {
        ErrorTracker.getRestLogger().showNotification(parent, R.string.unreads_mark_all_as_read_error, 0)
    }



    override fun attach(container: ViewModelHost<PhoneViewModel>) {
        viewModel = container.viewModel
        viewHolder = ClearPhoneViewHolder(parent, container.viewModel, activityResultManager, this::clearPhone, container.view)
        activityResultManager.addListener(activityResultListener)
    }

    /**
     * The listener is removed first so a later result cannot reach the nulled viewModel. unbind
     * drops the forever observer and the click listeners.
     */
    override fun detach() {
        activityResultManager.removeListener(activityResultListener)
        DisposableUtil.dispose(deletePhoneDisposable)
        viewHolder?.unbind()
        viewHolder = null
        viewModel = null
        deletePhoneDisposable = null
    }

    /**
     * Returns true and finishes, with the phone under changed_phone, only when phoneState holds an
     * UPDATED resource. With no value or another status it returns false and leaves the activity
     * open. It throws if attach has not run.
     */
    fun finishIfPhoneChanged(): Boolean {
        val phoneViewModel = viewModel!!
        if (Resource.isUpdated(phoneViewModel.phoneState.value)) {
            val intent = Intent()
            intent.putExtra("changed_phone", Resource.getData<String>(phoneViewModel.phoneState))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            return true
        }
        return false
    }

    private class ClearPhoneViewHolder(
            private val parent: Fragment,
            private val viewModel: PhoneViewModel,
            private val activityResultManager: ActivityResultManager,
            private val callback: () -> Unit,
            view: View) : ViewHolderBase(view) {

        /**
         * Registered with observeForever, which needs no lifecycle owner, so it stays registered
         * until unbind removes it.
         */
        private val phoneObserver = Observer<Resource<String>> {
            this.onPhoneChanged(it)
        }
        private val clearPhoneGroup: ViewGroup by lazyView(R.id.clearPhoneGroup)
        private val changePhoneItem: View by lazyView(R.id.changePhoneItem)
        private val clearPhoneItem: View by lazyView(R.id.clearPhoneItem)

        init {
            viewModel.phoneState.observeForever(phoneObserver)
            changePhoneItem.setOnClickListener { this.onChangePhoneClick(it) }
            clearPhoneItem.setOnClickListener { this.onClearPhoneClick(it) }
        }

        fun onClearConfirmed(dialog: DialogInterface, which: Int) {
            callback()
        }

        private fun onChangePhoneClick(view: View) {
            val intent = ChangePhoneIntentFactory.create(parent.context)
            activityResultManager.startActivityForResult(intent, 1001)
        }

        private fun onClearPhoneClick(view: View) {
            ClickableAlertDialogBuilder(parent.context)
                    .setTitle(R.string.clear_phone_dialog_title)
                    .setMessage(R.string.clear_phone_dialog_message)
                    .setPositiveButton(R.string.general_ok) { dialog, which -> this.onClearConfirmed(dialog, which) }
                    .setNegativeButton(R.string.messenger_confirm_image_cancel_button, null)
                    .create()
                    .show()
        }

        /**
         * Only UPDATED values change visibility. Null or empty data hides the clear group and any
         * non-empty number shows it; other statuses leave it as it is.
         */
        private fun onPhoneChanged(it: Resource<String>?) {
            if (Resource.isUpdated(it)) {
                clearPhoneGroup.setVisibility(if (it!!.data.isNullOrEmpty())
                    View.GONE
                else
                    View.VISIBLE)
            }
        }

        override fun unbind() {
            viewModel.phoneState.removeObserver(phoneObserver)
            changePhoneItem.setOnClickListener(null)
            clearPhoneItem.setOnClickListener(null)
            super.unbind()
        }
    }
}
