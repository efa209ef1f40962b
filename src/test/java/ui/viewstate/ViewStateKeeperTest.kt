package ui.viewstate

import android.app.Application
import android.os.Bundle
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A view's state saved under a tag comes back to the view of the same tag once the screen is made again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewStateKeeperTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSavedViewStateComesBackAfterTheScreenIsMadeAgain() {
        val keeper = ViewStateKeeper().apply { restoreStates("screen.", null) }
        keeper.saveState("comment", EditText(app).apply { id = 7; setText("draft") })
        val outState = Bundle().also { keeper.saveStates("screen.", it) }

        val field = EditText(app).apply { id = 7 }
        ViewStateKeeper().apply { restoreStates("screen.", outState) }.restoreState("comment", field)

        assertEquals("draft", field.text.toString())
    }
}
