package mobi.garlavel.studio

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import app.fragment.injection.Injector
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonParser
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.ReadyApp
import java.net.URL

/** The studio editor's fields and the user's feed as the studio tests reach them. */
internal object StudioScreens {

    /** The post editor's [view] with its title and description [fields], in the [studio]. */
    class Editor(val studio: StudioContainerFragment, val view: View, val fields: List<EditText>)

    /** Signs the user in and opens the studio's post editor from the menu, its first-run tip closed. */
    fun openEditorSignedIn(): Editor {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()

        Injector.getActivityComponent(activity)!!.menuActionsDirector.openStudio()
        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view }
        ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Got it") }?.performClick()
        val fields = ReadyApp.runUntil { layOut(activity); editTexts(editor).takeIf { it.size == 2 } }
        return Editor(studio, editor, fields)
    }

    /** Types as a user does: the field has the focus, as the editor only hears a focused field. */
    fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The user's own feed as the backend stand-in serves it. */
    fun feed() = JsonParser.parseString(URL(ReadyApp.backend.url + "v4/timelines/users/u1").readText())
        .asJsonObject.getAsJsonObject("data").getAsJsonObject("content").getAsJsonArray("items").map { it.asJsonObject }

    /** A frame's layout pass (the run keeps the choreographer paused), in which the editor's list makes its rows. */
    fun layOut(activity: MenuActivity) = activity.window.decorView.run {
        val metrics = resources.displayMetrics
        measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
