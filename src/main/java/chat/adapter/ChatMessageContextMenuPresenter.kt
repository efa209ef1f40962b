/*
 * Turns touches on a chat message's overlay into a context menu for that message, built from the
 * Payload in the attach arguments. Each touch is forwarded to the content and translation views,
 * and a long press also sends them a cancelled copy and opens a menu of copy and report actions
 * allowed by the payload. Copy puts the message text on the clipboard; report asks for a category
 * and sends it through ReportMessageManager behind a progress dialog. The result is a success
 * dialog, a too-frequent notice or a connection error. Views are held only between attach and
 * detach.
 */
package chat.adapter

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.abuse.RxDialogs
import app.errorreport.ErrorTracker
import app.files.ClipboardUtils
import app.presenter.BasePresenter
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.touches
import menu.ui.MenuItem2
import mobi.garlavel.messenger2.ui.chatscreen.adapter.Payload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class ChatMessageContextMenuPresenter(
    private val activity: AppCompatActivity,
    private val alertDialogRxFactory: RxDialogs,
    private val manager: ReportMessageManager
) : BasePresenter() {

    /**
     * Set in attach and cleared in detach, so the touch subscriber reaches them through safe
     * calls.
     */
    private var contextMenuGlass: View? = null
    private var contentLayer: View? = null
    private var translationContainer: View? = null

    var titleProvider: () -> String? = { null }

    override fun detach() {
        super.detach()
        contextMenuGlass = null
        contentLayer = null
        translationContainer = null
    }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        contextMenuGlass = view.findViewById(R.id.vContextMenuGlass)
        contentLayer = view.findViewById(R.id.fl)
        translationContainer = view.findViewById(R.id.viewOwnMsgTranslationContainer)

        // A missing entry fails the !! and a value of another type fails the cast, so attach
        // throws in either case.
        val payload = args.getParcelable<Parcelable>("mobi.garlavel.messenger2.ui.chatscreen.adapter.ChatMessageItemContextMenuPresenter")!! as Payload

        val longPressListener = LongPressGestureListener()
        val gestureDetector = GestureDetector(view.context, longPressListener)

        // Касания пробрасываются подложке сообщения; после долгого нажатия
        // ей отправляется копия события с ACTION_CANCEL
        contextMenuGlass!!.touches { true }
            .doOnNext { gestureDetector.onTouchEvent(it) }
            .switchMap { event ->
                Observable.merge(
                    Observable.just(event),
                    longPressListener.clicks
                        .map {
                            // Copies the touch that was current when the long press fired and
                            // turns it into ACTION_CANCEL, so the underlying views end their own
                            // press handling.
                            MotionEvent.obtain(event)
                                .apply { action = MotionEvent.ACTION_CANCEL }
                        }
                )
            }
            .filter(TouchEventFilter())
            .subscribe { event ->
                contentLayer?.dispatchTouchEvent(event)
                translationContainer?.dispatchTouchEvent(event)
            }
            .autoDispose()

        // Each long press recomputes the actions. switchMap drops the previous menu's stream, and
        // flatMapCompletable lets an earlier action keep running beside a new one.
        longPressListener.clicks
            .map { getAvailableActions(payload) }
            .switchMap {
                if (it.isEmpty()) {
                    // нет доступных действий - меню не показываем
                    Observable.empty<MenuAction>()
                } else {
                    showContextMenu(it)
                }
            }
            .flatMapCompletable {
                when (it) {
                    MenuAction.COPY -> copyLinkAction(view.context, payload)
                    MenuAction.REPORT -> reportMessage(view, payload)
                }
            }
            .subscribe()
            .autoDispose()
    }

    private fun showContextMenu(items: List<MenuAction>): Observable<MenuAction> {
        return alertDialogRxFactory.showMenu(items)
    }

    /**
     * Order is fixed: text plus canBan gives [COPY, REPORT], while empty text without canBan gives
     * an empty list and no menu.
     */
    private fun getAvailableActions(payload: Payload): List<MenuAction> {
        val items = ArrayList<MenuAction>()
        if (payload.messageText.isNotEmpty()) {
            items.add(MenuAction.COPY)
        }
        if (payload.canBan) {
            items.add(MenuAction.REPORT)
        }
        return items
    }

    /**
     * Deferred, so the clipboard write and notification run only when the chosen action is
     * subscribed.
     */
    private fun copyLinkAction(context: Context, payload: Payload): Completable {
        return Completable.fromAction {
            val text = context.getString(R.string.feed_action_copy_link_success_notification)
            ClipboardUtils.copyToClipboard(context, text, payload.messageText.toString())
            ErrorTracker.getDataLogger().showNotification(context, text)
        }
    }

    /**
     * The dialog emits the picked index, which is mapped back through the same entries list: 0 is
     * SPAM, 1 GORE, 2 CP.
     */
    private fun buildReportOptions(): Observable<ReportType> {
        val types = ReportType.entries
        return alertDialogRxFactory
            .itemsWithTitle(
                R.string.feed_action_abuse_work,
                types
                    .map<ReportType, CharSequence> { activity.getString(it.title!!) }
                    .toTypedArray()
            )
            .map { types[it] }
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, where the
     * dialogs and notifications need to be.
     */
    private fun reportMessage(view: View, payload: Payload): Completable {
        return buildReportOptions()
            .flatMapCompletable { reportType ->
                val type = when (reportType) {
                    ReportType.CP -> "cp"
                    ReportType.GORE -> "gore"
                    ReportType.SPAM -> "spam"
                }

                manager
                    .reportMessage(payload.messageId, type)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSuccess { m ->
                        if (!m.isError && m.data != null) {
                            // The success dialog is subscribed on its own, so the returned
                            // Completable and its progress dialog finish without waiting for it.
                            if (m.data == true) {
                                createSuccessDialog()
                                    .subscribe()
                                    .autoDispose()
                            } else {
                                // ReportMessageManager returns false while its cooldown blocks a
                                // request.
                                val restLogger = ErrorTracker.getDataLogger()
                                val context = view.context
                                val notificationText =
                                    context.getString(R.string.chat_message_context_menu_report_too_frequent_request)
                                restLogger.showNotification(
                                    context,
                                    notificationText
                                )
                            }
                        } else {
                            // An error result or missing data falls back to a generic connection
                            // message.
                            val restLogger = ErrorTracker.getRestLogger()
                            val context = view.context
                            restLogger.showSnackbar(
                                view,
                                context.getString(R.string.error_connection_general),
                                0
                            )
                        }
                    }
                    .ignoreElement()
                    .withProgressDialog()
            }
    }

    /**
     * Built when called, shown on subscribe, and cancelled on completion, error or disposal. Back
     * and outside touches can't close it during the request.
     */
    private fun Completable.withProgressDialog(): Completable {
        val dialog = AlertDialog.Builder(activity, R.style.Theme_Main_Dialog_Progress_Blue)
            .setView(R.layout.progress_dialog)
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }
        return doOnSubscribe { dialog.show() }
            .doFinally { dialog.cancel() }
    }

    private fun createSuccessDialog(): Completable {
        val dialog = AlertDialog.Builder(activity, R.style.Theme_Main_Dialog_Progress_Blue)
            .setView(R.layout.success_dialog)
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }

        // Completion is held 500 ms on the main thread before the dialog is dismissed.
        return Completable.fromAction { dialog.show() }
            .delay(500, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnComplete { dialog.dismiss() }
    }

    enum class MenuAction : MenuItem2 {
        COPY {
            override val icon = R.drawable.copy_link
            override val title = R.string.chat_message_context_menu_copy
        },
        REPORT {
            override val icon: Int = R.drawable.report
            override val title: Int = R.string.chat_message_context_menu_report
        }
    }

    /**
     * Declaration order fixes the label order and the index mapping in buildReportOptions.
     */
    enum class ReportType : MenuItem2 {
        SPAM {
            override val title = R.string.chat_message_context_menu_report_child_spam
        },
        GORE {
            override val title = R.string.chat_message_context_menu_report_child_tragedy
        },
        CP {
            override val title = R.string.chat_message_context_menu_report_child_pornography
        }
    }
}
