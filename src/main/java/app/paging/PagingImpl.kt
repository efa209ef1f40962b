package app.paging

import l7.a
import l7.i0_2
import l7.k0_2
import io.reactivex.rxjava3.core.Flowable as h_2
import p60.p0_2
import s60.o
import w60.a
import x60.d

/**
 * Both functions only chain the shown calls; the extensions in PagingKt delegate here.
 */
internal object PagingImpl {

    fun <T : Any> cachedIn(flowable: h_2<k0_2<T>>, scope: p0_2): h_2<k0_2<T>> =
        flowable
            .a()
            .a(scope)
            .d()

    fun <Key : Any, Value : Any> toFlowable(source: i0_2<Key, Value>): h_2<k0_2<Value>> =
        source
            .a()
            .o()
            .d()
}
