/*
 * Keeps the banned comment's content in LiveData: setContent is the only writer, and observers get
 * the read-only content view.
 */
package app.solrifen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mobi.garlavel.rest.content.MyCommented

class BannedCommentViewModel : ViewModel() {

    private val contentLiveData = MutableLiveData<MyCommented.CommentedContent>()
    val content: LiveData<MyCommented.CommentedContent> = contentLiveData

    /**
     * setValue must run on the main thread, and a null argument is published as is.
     */
    fun setContent(content: MyCommented.CommentedContent?) {
        contentLiveData.setValue(content)
    }
}
