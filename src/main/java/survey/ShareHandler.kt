/*
 * Sends a share link and text to a callback that can be set, and allows detaching.
 */
package survey

interface ShareHandler {
    fun share(shareLink: String, shareText: String)

    fun setShareCallback(onShareCallback: (String, String) -> Unit)

    fun detach()
}
