package app.paging

import l7.r0_2
import io.reactivex.rxjava3.core.Single as u_2
import x60.c

abstract class RxPagingSource<Key: Any, Value: Any> : r0_2<Key, Value>() {

    /**
     * Final, so subclasses supply their loads only through loadSingle.
     */
    final override suspend fun e(params: r0_2.a_2<Key>): r0_2.b_2<Key, Value> {
        return loadSingle(params).c()
    }

    abstract fun loadSingle(params: r0_2.a_2<Key>): u_2<r0_2.b_2<Key, Value>>
}
