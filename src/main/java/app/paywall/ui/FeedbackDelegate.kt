/*
 * Binds the description row. Setup wires the button to the feedback callback and makes links in
 * the text tappable. The onPayloads block then sets the privacy text from the current item.
 */
package app.paywall.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.slider.DescriptionAdapterItemPw2 as DescriptionAdapterItem
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R

fun feedbackDelegate(onFeedbackClicked: () -> Unit): AdapterDelegate<DescriptionAdapterItem> = AdapterDelegateImpl(
    R.layout.l,
    FeedbackItemMatcher,
    { it.bindFeedback(onFeedbackClicked) },
    FeedbackViewInflater
)

private fun DelegateViewHolder<DescriptionAdapterItem>.bindFeedback(onFeedbackClicked: () -> Unit) {
    val feedbackButton = findViewById<TextView>(R.id.k)
    val feedbackText = findViewById<TextView>(R.id.v)

    // Without LinkMovementMethod, link spans in the privacy text would render but not respond to
    // taps.
    feedbackText.movementMethod = LinkMovementMethod.getInstance()
    feedbackButton.setOnClickListener {
        onFeedbackClicked()
    }

    onPayloads { bindFeedbackText(feedbackText) }
}

private fun DelegateViewHolder<DescriptionAdapterItem>.bindFeedbackText(feedbackText: TextView) {
    feedbackText.text = item.privacy
}
