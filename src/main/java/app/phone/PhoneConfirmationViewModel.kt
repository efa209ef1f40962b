/*
 * Drives phone submission and code confirmation, exposing phone, code and loading state as
 * LiveData. A submitted phone flows through phoneSubject into sendPhoneNumber, which marks
 * phoneData loading and fires the REST put; errors come back through callbacks registered on
 * requestErrorConsumer. Each successful captcha result from ActivityResultDispatcher signals
 * captchaSuccessSubject, and that signal resends the latest phone. confirmCode marks codeData
 * loading and, on success, refreshes the account; AccountUpdateListener then settles codeData.
 * onCleared disposes the requests and the captcha subscription and unregisters the listener.
 */
package app.phone

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountUpdater
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import app.icon.viewmodel.LastActionViewModel
import app.resource.Resource
import app.resource.ResourceUtils
import disposables.DisposableUtil
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class PhoneConfirmationViewModel(
    private val requestErrorConsumer: RequestErrorConsumer,
    private val accountUpdater: AccountUpdater,
    private val context: Context,
    private val lastActionViewModel: LastActionViewModel,
    private val captchaResultHandler: CaptchaResultHandler,
    rxActivityResultManager: ActivityResultDispatcher,
    captchaResultCodeProvider: CaptchaResultCodeProvider
) : ViewModel() {

    private val phoneData = MutableLiveData<Resource<String>>()
    private val codeData = MutableLiveData<Resource<String>>()
    private val loadingData = MutableLiveData<Boolean>()
    private val accountUpdateListener = AccountUpdateListener(codeData)
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val captchaSuccessSubject: PublishSubject<Unit> = PublishSubject.create()
    private val phoneSubject: BehaviorSubject<String> = BehaviorSubject.create()
    private var phoneRequestDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var confirmRequestDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null

    init {
        accountUpdater.addListener(accountUpdateListener)

        // Only results delivered under the provider's code reach onCaptchaResult.
        val observable: Observable<ActivityResult.Data> =
            rxActivityResultManager.observeActivityResults(captchaResultCodeProvider.getResultCode())
        subscription = observable.subscribe(::onCaptchaResult)

        // The consumer keeps this callback as a property, so rest errors it reports from now on
        // reach onRestError.
        requestErrorConsumer.restErrorConsumer = Consumer(this::onRestError)

        // The phone request is resubscribed each time the captcha is passed
        val disposable = phoneSubject
            .take(1L)
            .repeatWhen(this::retryWithDelay)
            .subscribe(::sendPhoneNumber)

        addDisposable(disposable)
    }

    private fun onRestError(restErr: FunCorpRestError) {
        phoneData.postValue(Resource.cancel(Resource.getData(phoneData)))
        phoneData.postValue(ResourceUtils.createErrorResource(Resource.getData(phoneData), restErr))
    }

    /**
     * repeatWhen emits each time take(1) completes. switchMap then waits for one captcha signal
     * before the chain resubscribes, and the resubscribed BehaviorSubject replays its latest
     * phone, so each captcha success resends the newest number.
     */
    private fun retryWithDelay(repeater: Observable<Any>): ObservableSource<Unit> {
        return repeater.switchMap({
            waitForCaptchaReset(it)
        })
    }

    /**
     * The repeater's value is ignored and only the next captcha success matters; a PublishSubject
     * keeps no signal that was sent before this subscribes.
     */
    private fun waitForCaptchaReset(value: Any): Observable<Unit> {
        return captchaSuccessSubject.take(1L)
    }

    private fun handlePhoneError(throwable: Throwable) {
        // init set onRestError on this consumer, and sendPhoneNumber sets a
        // VerificationErrorConsumer for the phone in flight.
        requestErrorConsumer.accept(throwable)
    }

    private fun onPhoneSent(restResponse: RestResponse<*>) {
        phoneData.postValue(Resource.success(Resource.getData(phoneData)))
    }

    private fun onCaptchaResult(result: ActivityResult.Data) {
        handleCaptchaResult(result.resultCode)
    }

    private fun handleCaptchaResult(activityResult: Int) {
        captchaResultHandler.handleResult(activityResult, ::onCaptchaSuccess, ::onCaptchaFailure)
    }

    private fun onCaptchaSuccess() {
        // Loading is turned on before the signal, because the signal resends the phone.
        loadingData.postValue(true)
        captchaSuccessSubject.onNext(Unit)
    }

    private fun onCaptchaFailure(errorDescription: String?) {
        loadingData.postValue(false)
        // A null description, which CaptchaResultHandler passes on every failure, cancels the
        // phone state with no data.
        if (errorDescription == null) {
            phoneData.postValue(Resource.cancel(null))
            return
        }
        // With a description, an error is posted only if some phone was submitted, and it carries
        // that phone.
        phoneSubject.value ?: return

        val error = FunCorpRestError()
        error.errorDescription = errorDescription
        phoneData.postValue(ResourceUtils.createErrorResource(phoneSubject.value, error))
    }

    private fun onConfirmSuccess(restResponse: RestResponse<*>) {
        // codeData is not set here; AccountUpdateListener.onSuccess moves it from loading to
        // success once the account refresh finishes.
        accountUpdater.updateAccount()
    }

    private fun onConfirmError(throwable: Throwable) {
        // Errors that are not rest errors still move codeData out of loading, without error details.
        val restError = requestErrorConsumer.tryConvertToRestError(throwable)
        if (restError == null) {
            codeData.postValue(Resource.error(Resource.getData(codeData)))
            return
        }
        // Rest errors keep the submitted code and attach the backend error.
        codeData.postValue(ResourceUtils.createErrorResource(Resource.getData(codeData), restError.funCorpRestError))
    }

    private fun addDisposable(d: io.reactivex.rxjava3.disposables.Disposable) {
        disposables.add(d)
    }

    fun clearCodeError() {
        // setValue, unlike postValue, must run on the main thread and updates observers at once.
        codeData.setValue(null)
    }

    fun clearErrors() {
        phoneData.setValue(null)
        codeData.setValue(null)
    }

    fun getCodeData(): LiveData<Resource<String>> {
        return codeData
    }

    fun getPhoneData(): LiveData<Resource<String>> {
        return phoneData
    }

    fun getLoadingData(): LiveData<Boolean> {
        return loadingData
    }

    fun isSamePhone(phone: String): Boolean {
        // TextUtils.equals compares content and tolerates null, so this is false while phoneData
        // holds no phone, and true when it holds a Resource with the same number.
        return TextUtils.equals(Resource.getData(phoneData), phone)
    }

    fun clearLoading() {
        loadingData.setValue(null)
    }

    fun confirmCode(code: String) {
        // The code goes into the loading resource so that AccountUpdateListener can settle it with
        // the same data.
        codeData.postValue(Resource.loading(code))
        // Disposing the earlier request means only the latest code's result reaches codeData.
        DisposableUtil.dispose(confirmRequestDisposable)

        val confirmSubscription = GarlaVelRestRequestRx.Account.phoneConfirmationRequest(code)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onConfirmSuccess, this::onConfirmError)

        this.confirmRequestDisposable = confirmSubscription
    }

    /**
     * The first number goes out as it is set. After each send the request waits on the captcha
     * subject (retryWithDelay), so a later number sends the captcha signal too, and goes out once.
     */
    fun submitPhone(phone: String) {
        val waitsOnCaptcha = phoneSubject.hasValue()
        phoneSubject.onNext(phone)
        if (waitsOnCaptcha) captchaSuccessSubject.onNext(Unit)
    }

    private fun sendPhoneNumber(phone: String) {
        // The phone stored here is what isSamePhone reads back.
        phoneData.postValue(Resource.loading(phone))

        // A newer send disposes the earlier request, so that request's result no longer arrives.
        this.phoneRequestDisposable?.let { DisposableUtil.dispose(it) }
        // Bound to this phone, so onVerificationError can drop messages about an earlier number.
        requestErrorConsumer.verificationErrorWithMessageConsumer = VerificationErrorConsumer(this, phone)
        val phoneRequestDisposable = GarlaVelRestRequestRx.Account.phonePutRequest(phone)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onPhoneSent, this::handlePhoneError)
        this.phoneRequestDisposable = phoneRequestDisposable
    }

    /**
     * A field error the backend gave for [phone]; dropped when another phone was sent since.
     */
    internal fun onVerificationError(phone: String, message: String) {
        if (!isSamePhone(phone)) return
        val error = FunCorpRestError()
        error.errorDescription = message
        phoneData.postValue(ResourceUtils.createErrorResource(phone, error))
    }

    override fun onCleared() {
        DisposableUtil.dispose(phoneRequestDisposable)
        DisposableUtil.dispose(confirmRequestDisposable)
        DisposableUtil.dispose(subscription)
        accountUpdater.removeListener(accountUpdateListener)
        super.onCleared()
    }

    /**
     * Holds only codeData, not the view model, and acts only while codeData is loading, so account
     * updates triggered outside confirmCode leave it unchanged.
     */
    private class AccountUpdateListener(
        private val confirmPhoneData: MutableLiveData<Resource<String>>
    ) : AccountUpdater.UpdateListener {
        override fun onError() {
            if (Resource.isLoading(confirmPhoneData.value)) {
                confirmPhoneData.postValue(Resource.error(Resource.getData(confirmPhoneData)))
            }
        }

        override fun onSuccess() {
            if (Resource.isLoading(confirmPhoneData.value)) {
                confirmPhoneData.postValue(Resource.success(Resource.getData(confirmPhoneData)))
            }
        }
    }
}
