package operations

import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps requests that must outlive the screen that started them (blocking or unblocking a
 * profile): a registered request runs once, and a view made again while it runs finds it under
 * its key and hears the same answer. The key is dropped once the request ends.
 */
@Singleton
class AppScopedOperationsHolder @Inject constructor() {

    private val operations = ConcurrentHashMap<String, Observable<*>>()

    fun <T : Any> register(key: String, operation: Observable<T>): Observable<T> {
        val shared = operation.doFinally { operations.remove(key) }.cache()
        operations[key] = shared
        return shared
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> find(key: String): Observable<T>? = operations[key] as Observable<T>?
}
