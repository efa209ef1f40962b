package mobi.garlavel.studio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.fragment.injection.Injector
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonParser
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.ReadyApp
import java.io.File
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

    /** A 600x600 picture shared to the app as another app shares it; the main screen it opens. */
    fun sharePicture(): MenuActivity {
        val picture = File.createTempFile("shared", ".png").apply {
            outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture))
        return Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(share)).setup().get()
    }

    /** The studio's editing screen in [activity] once it shows the imported picture. */
    fun pictureEditor(activity: MenuActivity): StudioEditingFragment {
        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        return ReadyApp.runUntil {
            studio.childFragmentManager.fragments.filterIsInstance<StudioEditingFragment>().firstOrNull()
                ?.takeIf { it.view?.findViewById<ImageView>(R.id.ivImageContent)?.drawable != null }
        }
    }

    /** The picture the editing screen [editor] edits, as the import handed it on. */
    fun media(editor: StudioEditingFragment) =
        editor.requireArguments().getParcelable<StudioMediaContent>("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY")!!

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
