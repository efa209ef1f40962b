package mobi.garlavel.social.share

/** Share content whose point is a link (a post's or a profile's web address). */
open class ShareLinkContent : ShareContent() {
    @JvmField var link: String? = null

    /**
     * Fills one [ShareLinkContent]; each share target has its own builder below, so that a caller
     * names the target it builds for and sets only the fields that target sends.
     */
    abstract class Builder {
        protected val content = ShareLinkContent()

        fun setText(text: String?) {
            content.text = text
        }

        open fun build(): ShareLinkContent = content
    }

    /** Targets that post the link as a field of its own beside the text. */
    abstract class UrlBuilder : Builder() {
        fun setContentUrl(url: String?) {
            content.link = url
        }
    }

    /** Messengers and other text-only targets: the link goes inside the text. */
    class TextBuilder : Builder()

    /** The system chooser: a subject and a text. */
    class IntentBuilder : Builder() {
        fun setSubject(subject: String?) {
            content.subject = subject
        }
    }

    class GenericBuilder : Builder()

    class MessageBuilder : Builder()

    class FacebookBuilder : UrlBuilder()

    class TwitterBuilder : UrlBuilder()

    class MessengerBuilder : UrlBuilder()

    class ShareBuilder : UrlBuilder()

    /** E-mail: a subject, and the app's store link on the last line of the text. */
    class EmailBuilder : Builder() {
        private var appLink: String? = null

        fun setSubject(subject: String?) {
            content.subject = subject
        }

        fun setAppLink(appLink: String?) {
            this.appLink = appLink
        }

        override fun build(): ShareLinkContent = content.apply {
            text = listOfNotNull(text, appLink).joinToString("\n")
        }
    }
}
