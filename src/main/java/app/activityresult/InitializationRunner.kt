package app.activityresult

import android.os.Bundle
import p40.Observable

interface InitializationRunner {
    /**
     * Callers without extras get an empty bundle rather than null.
     */
    fun runInitialization(extras: Bundle = Bundle.EMPTY): Observable<Any>
}
