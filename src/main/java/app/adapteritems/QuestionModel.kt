package app.adapteritems

import adapter.ListItem
import android.graphics.drawable.Drawable

/**
 * A question row of the GDPR info screen: the question's text with its icon; a tap on it reports
 * [id] back to the screen.
 */
sealed class QuestionModel : ListItem {

    abstract val id: Int
    abstract val text: String
    abstract val icon: Drawable?

    data class QuestionItem(
        override val id: Int,
        override val text: String,
        override val icon: Drawable?
    ) : QuestionModel()
}
