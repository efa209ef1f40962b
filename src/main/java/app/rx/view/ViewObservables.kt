package app.rx.view

import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.jakewharton.rxbinding4.widget.checkedChanges as compoundCheckedChanges
import io.reactivex.rxjava3.core.Observable

/** The checked state of this view, a CompoundButton (a checkbox), now and on every change. */
fun View.checkedChanges(): Observable<Boolean> = (this as CompoundButton).compoundCheckedChanges()

/**
 * Whether the soft keyboard is shown over this view's window: the current answer, then each change
 * seen on a layout pass, while subscribed.
 */
fun View.keyboardVisibility(): Observable<Boolean> = Observable.create<Boolean> { emitter ->
    val listener = ViewTreeObserver.OnGlobalLayoutListener { emitter.onNext(isKeyboardShown()) }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    emitter.setCancellable { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    emitter.onNext(isKeyboardShown())
}.distinctUntilChanged()

private fun View.isKeyboardShown(): Boolean =
    ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true
