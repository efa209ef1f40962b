/*
 * Checks that a ChatTimeInfoViewHolder, once attached, copies the director's current progress onto
 * its translation container's translationX and then follows later progress. Row is a minimal
 * subclass that supplies a separate container view and leaves bind and unbind empty.
 */
package chat.message.holders

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.chat.timeinfo.TimeInfoAnimationDirector
import chat.adapter.ChatAdapterMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatTimeInfoViewHolderTest {

    private class Row(view: View, director: TimeInfoAnimationDirector, private val container: View) :
        ChatTimeInfoViewHolder(view, director) {
        override fun getTranslationContainer(): View = container
        override fun bind(data: ChatAdapterMessage) = Unit
        override fun unbind() = Unit
    }

    @Test
    fun attachedRowTakesTheSharedOffsetAndFollowsIt() {
        val context = RuntimeEnvironment.getApplication()
        val container = View(context)
        val director = TimeInfoAnimationDirector()
        // Set before the row exists. The first assertion therefore shows that attaching applies
        // the value already held, not only later changes.
        director.setProgress(-12f)

        Row(View(context), director, container).onViewAttached()
        assertEquals(-12f, container.translationX, 0f)

        // The row is not attached again, so the new value reaches the container through the link
        // made by onViewAttached.
        director.setProgress(-30f)
        assertEquals(-30f, container.translationX, 0f)
    }
}
