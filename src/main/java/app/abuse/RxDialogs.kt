/*
 * Wraps Android dialogs as RxJava Observables so a caller can treat a user's answer as a stream.
 * The AlertDialog methods build the dialog eagerly and push button or item clicks into a
 * BehaviorSubject. The subject completes when the dialog is dismissed. The dialog is shown only
 * when the result is subscribed to, and dismissed when that subscription is disposed. The
 * resource-based variants resolve strings from the activity and delegate to confirm or alert,
 * while showMenu builds its bottom sheet inside Observable.create so each subscription gets its
 * own sheet.
 */
package app.abuse

import javax.inject.Inject
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import menu.ui.MenuAdapter
import menu.ui.MenuItem2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The injected activity is the context for every dialog, string lookup and layout inflation here,
 * so the dialogs belong to that activity's window.
 */
class RxDialogs @Inject constructor(private val activity: AppCompatActivity) {

    fun confirmFromResources(
        messageId: Int,
        positiveTitle: Int,
        negativeTitle: Int,
        title: String? = null,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Boolean> {

        val message = activity.getString(messageId)
        val positive = activity.getString(positiveTitle)
        val negative = activity.getString(negativeTitle)

        return confirm(message, positive, negative, title, postCreateDialogAction)
    }

    fun confirm(
        message: String,
        positiveTitle: String,
        negativeTitle: String,
        title: String?,
        postCreateDialogAction: (AlertDialog) -> Unit
    ): Observable<Boolean> {

        // A BehaviorSubject replays its latest value, so a later subscriber receives the last
        // answer, while its doOnSubscribe shows the same dialog again.
        val subject = BehaviorSubject.create<Boolean>()

        val dialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(positiveTitle) { _, _ -> subject.onNext(true) }
            .setNegativeButton(negativeTitle) { _, _ -> subject.onNext(false) }
            .create()

        // AlertDialog buttons dismiss the dialog after their click handler, so a click gives one
        // value followed by completion; a back press or outside tap completes with no value.
        dialog.setOnDismissListener { subject.onComplete() }

        // The dialog is shown on subscription and dismissed on disposal.
        return subject.doOnSubscribe(onSubscribe@{
            dialog.show()
            // The hook runs after show() because an AlertDialog creates its buttons only once
            // shown, so tweaks such as restyling a button depend on this order.
            postCreateDialogAction.invoke(dialog)
        })
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnDispose(dialog::dismiss)
    }

    fun <T : MenuItem2> showMenu(menu: List<T>): Observable<T> {
        // The block runs once per subscriber on the subscribing thread, with no scheduler applied,
        // so callers must subscribe on the main thread.
        return Observable.create { emitter ->

            val dialog = BottomSheetDialog(activity)
            // On disposal the sheet is dismissed, and the onComplete its listener then sends to
            // the cancelled emitter is ignored.
            emitter.setCancellable(dialog::dismiss)

            // A null parent is passed because the sheet becomes the view's parent through
            // setContentView below.
            val recyclerView = activity.layoutInflater.inflate(R.layout.menu_view, null, false) as RecyclerView

            recyclerView.adapter = MenuAdapter(
                menu,
                {
                    // Tapping an item closes the sheet and emits the item; the dismiss listener
                    // then ends the stream.
                    dialog.dismiss()
                    emitter.onNext(it)
                }
            )

            dialog.setContentView(recyclerView)

            dialog.setOnDismissListener{
                emitter.onComplete()
            }

            dialog.show()
        }
    }

    fun alertFromResources(
        messageId: Int,
        buttonTitle: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Unit> {

        val message = activity.getString(messageId)
        val buttonText = activity.getString(buttonTitle)

        // The named argument skips title, so alert shows no title.
        return alert(message, buttonText, postCreateDialogAction = postCreateDialogAction)
    }

    fun alertWithMessage(
        message: String,
        buttonTitle: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Unit> {
        val buttonText = activity.getString(buttonTitle)
        return alert(message, buttonText, postCreateDialogAction = postCreateDialogAction)
    }

    fun alert(
        message: String,
        buttonTitle: String,
        title: String? = null,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Unit> {

        val subject = BehaviorSubject.create<Unit>()

        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonTitle) { _, _ -> subject.onNext(Unit) }
            .create()

        dialog.setOnDismissListener { subject.onComplete() }

        return subject.doOnSubscribe(onSubscribe@{
            dialog.show()
            postCreateDialogAction.invoke(dialog)
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnDispose(dialog::dismiss)
    }

    fun choiceWithTitle(
        title: Int,
        itemsStringArray: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Int> {

        // which is the zero-based position of the tapped entry in the string array resource;
        // tapping also dismisses the list dialog, so one index is followed by completion.
        val subject = BehaviorSubject.create<Int>()

        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(itemsStringArray) { _, which: Int ->
                subject.onNext(which)
            }
            .create()

        dialog.setOnDismissListener { subject.onComplete() }

        return subject.doOnSubscribe(onSubscribe@{
            dialog.show()
            postCreateDialogAction.invoke(dialog)
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnDispose(dialog::dismiss)
    }

    fun itemsWithoutTitle(
        itemsStringArray: Int,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Int> {

        // Same flow as choiceWithTitle, but with no title.
        val subject = BehaviorSubject.create<Int>()

        val dialog = AlertDialog.Builder(activity)
            .setItems(itemsStringArray) { _, which: Int ->
                subject.onNext(which)
            }
            .create()

        dialog.setOnDismissListener { subject.onComplete() }

        return subject.doOnSubscribe(onSubscribe@{
            dialog.show()
            postCreateDialogAction.invoke(dialog)
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnDispose(dialog::dismiss)
    }

    fun itemsWithTitle(
        title: Int,
        itemsStringArray: Array<CharSequence>,
        postCreateDialogAction: (AlertDialog) -> Unit = {}
    ): Observable<Int> {

        // The items come as an in-memory array instead of a resource id, and the emitted index
        // points into that array.
        val subject = BehaviorSubject.create<Int>()

        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(itemsStringArray) { _, which: Int ->
                subject.onNext(which)
            }
            .create()

        dialog.setOnDismissListener { subject.onComplete() }

        return subject.doOnSubscribe(onSubscribe@{
            dialog.show()
            postCreateDialogAction.invoke(dialog)
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnDispose(dialog::dismiss)
    }

}
