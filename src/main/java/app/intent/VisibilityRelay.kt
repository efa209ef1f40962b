package app.intent

import p40.n_2
import s50.b_2

class VisibilityRelay {

    private val subject = b_2.T1<Boolean>()

    /**
     * Returns the same subject that setVisibility feeds, not a separate copy.
     */
    fun getVisibilityStream(): n_2<Boolean> {
        return subject
    }

    fun setVisibility(visibility: Boolean) {
        subject.a(visibility)
    }
}
