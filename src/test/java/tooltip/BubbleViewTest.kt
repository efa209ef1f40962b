/*
 * Builds a BubbleView from a context, an action image and a ScreenCallbacks listener. It then
 * finds the ImageView that shows that exact drawable anywhere in the bubble's tree and checks that
 * a click on it calls onHide alone.
 */
package tooltip

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import callbacks.ScreenCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A bubble built with an action image shows it, and a tap on it hides the tooltip through the listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BubbleViewTest {

    @Test
    fun actionImageShowsAndItsTapCallsOnHide() {
        val image = ColorDrawable(Color.RED)
        val calls = ArrayList<String>()
        val bubble = BubbleView.Builder()
            .setContext(RuntimeEnvironment.getApplication())
            .setImage(image)
            .setListener(object : ScreenCallbacks {
                override fun onShow() { calls += "show" }
                override fun onHide() { calls += "hide" }
            })
            .build()

        // The search matches by drawable identity rather than by view id, so it holds whatever
        // layout the bubble uses.
        val action = imageShowing(bubble, image)
        assertNotNull("no view shows the action image", action)
        assertEquals(View.VISIBLE, action!!.visibility)
        action.performClick()
        // Neither building nor clicking calls onShow, so the list holds only hide.
        assertEquals(listOf("hide"), calls)
    }

    /**
     * Walks the tree depth first. It returns the view itself when it is an ImageView holding this
     * same drawable object; otherwise it returns the first match among a group's children in child
     * order, or null for any other leaf.
     */
    private fun imageShowing(view: View, image: Any): ImageView? = when {
        view is ImageView && view.drawable === image -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { imageShowing(view.getChildAt(it), image) }
        else -> null
    }
}
