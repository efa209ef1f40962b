package studio.misarex

import p40.n_2
import s50.c_2

class TagSubjectHolder {
    /**
     * getTagSubject and publishTag share this one instance.
     */
    private val tagSubject: c_2<String> = c_2.T1()
    fun getTagSubject(): n_2<String> = tagSubject
    fun publishTag(tag: String) = tagSubject.a(tag)
}
