/*
 * Sends a strike request for a user and reports its progress and outcome to an attached BanView.
 * attachView must come before banUser for loading, success or error to be shown. The request runs
 * on the IO scheduler and its result is handled on the main thread. detachView disposes the stored
 * request and drops the view, so callbacks after that find no view.
 */
package ban2

import android.content.Context
import app.gif.errorMessageOf
import com.google.gson.Gson
import dagger.Lazy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Provider
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.rest.retrofit.Retrofit
import rxutil.DisposableUtil

class BanPresenter(
    private val context: Context,
    funRestInterface: Provider<Retrofit.FunRestInterface>,
    gson: Lazy<Gson>
) {
    private val api = funRestInterface
    private val gson = gson

    private var disposable: Disposable? = null
    private var view: BanView? = null
    fun attachView(container: BanView) {
        view = container
    }

    fun banUser(
        userId: String,
        content: GarlaVel?,
        comment: Comment?,
        banReason: String?,
        minDurationSec: Long,
        maxDurationSec: Long
    ) {
        view?.showLoading()
        // The content id sent is the source's id when the content has a source, else the content's
        // own id, or null with no content.
        val disposable = api.get()
            .strikeUser(
                userId,
                content?.source?.id ?: content?.id,
                comment?.id,
                banReason,
                minDurationSec,
                maxDurationSec
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer(::onBanSucceeded), Consumer(::onBanFailed))
        // Kept so detachView can dispose it.
        this@BanPresenter.disposable = disposable
    }

    private fun onBanFailed(throwable: Throwable) {
        view?.run {
            hideLoading()
            showError(throwable.errorMessageOf(context, gson.get()))
        }
    }

    private fun onBanSucceeded(ignored: RestResponse) {
        view?.run {
            hideLoading()
            showBanned()
        }
    }

    fun detachView() {
        DisposableUtil.safeDispose(disposable)
        view = null
    }
}
