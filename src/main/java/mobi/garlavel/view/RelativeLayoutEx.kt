package mobi.garlavel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The app's relative layout that a comment row's root is; the row uses it as a plain layout. */
open class RelativeLayoutEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
