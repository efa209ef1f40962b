package biolinksui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import co.telralio.subscriptions.sollera.impl.R
import iq.BaseMviView
import lantadex.router.LantaDexRouter

/**
 * The bio-link changer screen on fragment_bio_links_changer: shows the title and the current link,
 * locks the input while a change is in progress, and sends the typed link on save or the
 * keyboard's done key.
 */
class LantaDexView(root: View) : BaseMviView<LantaDexRouter.ViewState, LantaDexRouter.Event>(),
    LantaDexRouter {

    private val title: TextView = root.findViewById(R.id.bioLinksTitle)
    private val input: EditText = root.findViewById(R.id.bioLinksInput)
    private val progress: ProgressBar = root.findViewById(R.id.bioLinksProgress)
    private val save: Button = root.findViewById(R.id.bioLinksSaveButton)

    init {
        root.findViewById<ImageView>(R.id.bioLinksCloseButton).setOnClickListener {
            emitEvent(LantaDexRouter.Event.Close)
        }
        save.setOnClickListener { sendLink() }
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) sendLink() }
        }
    }

    override fun render(model: LantaDexRouter.ViewState) {
        title.text = model.title
        // The stored link fills the field only while the user is not editing it.
        if (input.text.toString() != model.currentValue && !input.hasFocus()) {
            input.setText(model.currentValue)
        }
        input.isEnabled = !model.inProgress
        save.isEnabled = !model.inProgress
        progress.visibility = if (model.inProgress) View.VISIBLE else View.GONE
    }

    private fun sendLink() {
        emitEvent(LantaDexRouter.Event.LinkChanged(input.text.toString()))
    }
}
