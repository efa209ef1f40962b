package ui.clicks

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * The taps on a button, each burst counted once: a second tap within [windowMillis] of the first
 * is dropped, so a double tap does not smile or open a screen twice.
 */
fun View.throttleClicks(windowMillis: Long = 300L): Observable<Unit> =
    clicks().throttleFirst(windowMillis, TimeUnit.MILLISECONDS)
