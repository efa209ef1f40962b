/*
 * Renders DeletionRequestView models through EmailTextBinder and EmailStateBinder onto a
 * MultifunctionalEditText. The text binder puts the model's emailError into the field's message,
 * and the state binder sets the field's state. Rendering an equal model again changes neither, so
 * a state set on the field in between survives until a model with new values arrives.
 */
package datadeletion.request

import mobi.garlavel.view.MultifunctionalEditText
import mobi.garlavel.view.MultifunctionalEditText.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The data deletion form's email field shows what the model says, and is touched only on a change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeletionRequestBindersTest {

    /**
     * Only emailError and the field state vary between renders; every other model value stays
     * fixed.
     */
    private fun model(error: String, state: State) = DeletionRequestView.Model(
        deletionRequestTitle = "Delete my data",
        deletionRequestDesc = "",
        deletionRequestWithAuthVisibility = false,
        isButtonCreateRequestEnable = false,
        emailError = error,
        isEmailVisible = true,
        multifunctionalEditTextState = state
    )

    @Test
    fun theEmailFieldShowsTheModelsErrorAndKeepsItsOwnStateUntilTheModelChanges() {
        val field = MultifunctionalEditText(RuntimeEnvironment.getApplication())
        val binders = listOf(EmailTextBinder(field), EmailStateBinder(field))

        val wrong = model("Enter a valid email", State.ERROR)
        binders.forEach { it.render(wrong) }
        assertEquals(State.ERROR, field.state)
        assertEquals("Enter a valid email", field.messageText.toString())

        // The same model again leaves alone what the field was set to since.
        field.state = State.DEFAULT
        binders.forEach { it.render(wrong) }
        assertEquals(State.DEFAULT, field.state)

        // A new model with an empty error and the MESSAGE state reaches the field again.
        binders.forEach { it.render(model("", State.MESSAGE)) }
        assertEquals(State.MESSAGE, field.state)
        assertEquals("", field.messageText.toString())
    }
}
