// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer (tweet-composer is not served by
// any registry): the Builder makes the intent that opens a tweet draft, in the Twitter app when it is installed,
// else in the browser's tweet web intent.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URL

class TweetComposer {

    class Builder(private val context: Context) {
        private var text: String? = null
        private var url: URL? = null
        private var imageUri: Uri? = null

        fun text(text: String): Builder = apply { this.text = text }

        fun url(url: URL): Builder = apply { this.url = url }

        fun image(imageUri: Uri): Builder = apply { this.imageUri = imageUri }

        fun createIntent(): Intent = createTwitterIntent() ?: createWebIntent()

        private fun createTwitterIntent(): Intent? {
            val intent = Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE)
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(text, url?.toString()).joinToString(" "))
            val image = imageUri
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image).type = "image/jpeg"
            } else {
                intent.type = "text/plain"
            }
            return intent.takeIf { context.packageManager.resolveActivity(it, 0) != null }
        }

        private fun createWebIntent(): Intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://twitter.com/intent/tweet?text=${Uri.encode(text.orEmpty())}&url=${Uri.encode(url?.toString().orEmpty())}")
        )
    }

    private companion object {
        const val TWITTER_PACKAGE = "com.twitter.android"
    }
}
