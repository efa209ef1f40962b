/*
 * Relays tag strings through a PublishSubject; subscribers get only tags published after they
 * subscribe.
 */
package studio.misarex

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class TagSubjectHolder {
    private val tagSubject: PublishSubject<String> = PublishSubject.create()
    fun getTagSubject(): Observable<String> = tagSubject
    fun publishTag(tag: String) = tagSubject.onNext(tag)
}
