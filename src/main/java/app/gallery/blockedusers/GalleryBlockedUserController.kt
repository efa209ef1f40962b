package app.gallery.blockedusers

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import mobi.garlavel.rest.content.GarlaVel

/**
 * The gallery's link to the reader's block list: the gallery holds one so that posts of a user
 * blocked from it can be marked (see app.gif isBlockedUserContent) without the gallery asking the
 * block list itself. The panels of the posts whose mark changed are told by id, so they hide or show
 * their actions again.
 */
class GalleryBlockedUserController @Inject constructor() {

    private val changedContentIds = PublishSubject.create<String>()

    /** The author [userId] was blocked or unblocked: marks their posts among [contents]. */
    fun onUserBlockChanged(userId: String, blocked: Boolean, contents: Iterable<GarlaVel>) {
        for (content in contents) {
            val wasBlocked = content.isContentFromBlockedUser()
            content.setContentBlocked(userId, blocked)
            if (content.isContentFromBlockedUser() != wasBlocked) changedContentIds.onNext(content.id)
        }
    }

    /** The id of each post whose blocked mark changed. */
    fun observeBlockedContentIds(): Observable<String> = changedContentIds
}
