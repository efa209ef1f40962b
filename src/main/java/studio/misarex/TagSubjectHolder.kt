package studio.misarex

import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.subjects.PublishSubject as c_2

class TagSubjectHolder {
    /**
     * getTagSubject and publishTag share this one instance.
     */
    private val tagSubject: c_2<String> = c_2.create()
    fun getTagSubject(): n_2<String> = tagSubject
    fun publishTag(tag: String) = tagSubject.onNext(tag)
}
