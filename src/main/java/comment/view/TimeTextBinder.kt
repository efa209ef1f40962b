/*
 * Writes a relative time string for a timestamp into a TextView, formatted with the injected
 * context's resources.
 */
package comment.view

import javax.inject.Inject
import android.content.Context
import android.widget.TextView
import app.gif.DateFormats

public class TimeTextBinder @Inject public constructor(private val context: Context) {

    public fun bindTime(timeTextView: TextView, dateInMillis: Long) {
        val time = DateFormats.formatRelative(context.resources, dateInMillis)
        timeTextView.text = time
    }
}
