/*
 * Passes each share request to the one registered callback. detach puts back a no-op, so later
 * shares do nothing and the old callback is released.
 */
package survey

class DefaultShareHandler : ShareHandler{
    private var shareCallback: (String, String) -> Unit = { _, _ -> }

    override fun share(shareLink: String, shareText: String) {
        shareCallback.invoke(shareLink, shareText)
    }

    override fun setShareCallback(onShareCallback: (String, String) -> Unit) {
        this.shareCallback = onShareCallback
    }

    override fun detach() {
        shareCallback = { _, _ -> }
    }
}
