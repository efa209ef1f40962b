package app.profile

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The own profile's header: taps on the nickname and the settings button reach the page's
 * callbacks, a header without the optional buttons still works, and after reset taps do nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileHeaderHolderTest {

    @Test
    fun tapsReachThePageUntilTheHeaderIsReset() {
        val context = RuntimeEnvironment.getApplication()
        val header = FrameLayout(context)
        val nick = TextView(context).apply { id = R.id.profileNickName }
        val settings = View(context).apply { id = R.id.profileSettings }
        header.addView(nick)
        header.addView(settings)
        val taps = mutableListOf<String>()
        val holder = ProfileHeaderHolder(
            header, { taps += "addMeme" }, { taps += "nick" }, { taps += "badge" },
            { taps += "edit" }, { taps += "settings" }, { taps += "smiles" }
        )

        nick.performClick()
        settings.performClick()
        holder.reset()
        nick.performClick()
        settings.performClick()

        assertEquals(listOf("nick", "settings"), taps)
    }
}
