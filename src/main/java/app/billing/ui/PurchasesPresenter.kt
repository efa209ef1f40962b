/*
 * Drives the purchases screen. attach builds a PurchasesViewHolder over the given view, subscribes
 * to its restore and retry clicks and starts loading active purchases; detach dismisses any dialog
 * and disposes every subscription held in one CompositeDisposable. The request runs on the io
 * scheduler and its result is handled on the main thread, where it either replaces the list
 * adapter or shows the error layout. attach must run before any other call, because viewHolder and
 * context are lateinit.
 */
package app.billing.ui

import javax.inject.Inject
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.billing.BillingIdsProvider
import app.gif.DateFormats
import rx.DisposableUtil
import rx.RxUtils
import co.briroto.x.R
import mobi.garlavel.rest.retrofit.Retrofit.FunRestInterface
import mobi.garlavel.rest.inapps.ActivePurchasesResponse
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.view.base.ViewAttachable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

class PurchasesPresenter @Inject constructor(
    private val userColorRepository: FunRestInterface,
    private val billingIdsProvider: BillingIdsProvider
) : ViewAttachable {

    private val disposables = CompositeDisposable()
    private lateinit var viewHolder: PurchasesViewHolder
    private lateinit var context: Context
    private var dialog: AlertDialog? = null
    /**
     * Set while a request is in flight and cleared by both result handlers, so retry taps during a
     * load are ignored.
     */
    private var isLoading: Boolean = false

    override fun attach(view: View, args: Bundle) {
        context = view.context
        viewHolder = PurchasesViewHolder(view)

        // The click streams are null once the holder has been unbound, and then nothing is
        // subscribed.
        viewHolder.restoreClicks()?.subscribe { onRestoreClicked() }?.let { RxUtils.addTo(it, disposables) }
        viewHolder.tryAgainClicks()?.subscribe { onTryAgainClicked() }?.let { RxUtils.addTo(it, disposables) }

        loadPurchases()
    }

    override fun detach() {
        dialog?.dismiss()
        dialog = null
        DisposableUtil.dispose(disposables)
    }

    private fun loadPurchases() {
        if (isLoading) {
            return
        }
        isLoading = true
        viewHolder.setLoadingVisible(true)
        userColorRepository.getActivePurchases()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(onPurchasesLoaded(), onPurchasesLoadFailed())
            .let { RxUtils.addTo(it, disposables) }
    }

    private fun onPurchasesLoaded(): Consumer<RestResponse<ActivePurchasesResponse>> = Consumer {
        val items = mutableListOf<BillingAdapterItem>().apply {
            // Every returned item becomes an active row whose text is its formatted expiry date,
            // and a missing data or items value yields an empty list; for example, an
            // expireTimestamp of 1700 seconds becomes 1,700,000 ms before formatting.
            addAll(it.data?.items?.map { item ->
                BillingAdapterItem(
                    item.purchaseType,
                    true,
                    // the expire timestamp comes in seconds
                    DateFormats.formatSlashDate(TimeUnit.SECONDS.toMillis(item.expireTimestamp))
                )
            } ?: emptyList())
        }

        // A new adapter is built for each successful load, replacing the whole list.
        viewHolder.setAdapter(PurchasesAdapter(items, context, billingIdsProvider))
        viewHolder.hideError()
        isLoading = false
    }

    private fun onPurchasesLoadFailed(): Consumer<Throwable> = Consumer {
        viewHolder.showError()
        isLoading = false
    }

    private fun onRestoreClicked() {
        showNoPurchasesDialog()
    }

    private fun onTryAgainClicked() {
        loadPurchases()
    }

    private fun showNoPurchasesDialog() {
        // The dialog is built once and reused; detach nulls it, so a later attach builds a new one
        // against the new context.
        if (dialog == null) {
            dialog = AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.iap_no_active_purchases))
                .setPositiveButton(R.string.general_ok) { dialogInterface, which -> dismissDialog(dialogInterface, which) }
                .create()
        }
        dialog?.show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
