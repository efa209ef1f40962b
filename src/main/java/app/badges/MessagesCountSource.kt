package app.badges

import io.reactivex.rxjava3.core.Observable

/**
 * The count of unread chats that the menu badge adds up.
 */
interface MessagesCountSource {

    fun observeCount(): Observable<Int>
}
