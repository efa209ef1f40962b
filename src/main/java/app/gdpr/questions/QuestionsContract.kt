/*
 * Defines the screen's rendered model, a list of adapter items, and the four user events the view
 * emits.
 */
package app.gdpr.questions

import adapter.ListItem
import iq.MviView

interface QuestionsContract : MviView<QuestionsContract.Model, QuestionsContract.Event> {

    data class Model(val items: List<ListItem>)

    sealed class Event {

        data class QuestionClicked(val id: Int) : Event()
        object PrimaryClicked : Event()
        object SecondaryClicked : Event()
        object TertiaryClicked : Event()
    }
}
