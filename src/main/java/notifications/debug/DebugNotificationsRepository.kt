/*
 * Keeps a history of debug pushes in a preference-backed store, each saved as JSON under a random
 * UUID key. A BehaviorSubject carries the fully reloaded list, which is pushed on every observe
 * call and after every add.
 */
package notifications.debug

import android.app.Application
import cache.PrefsEditor
import com.google.gson.Gson
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DebugNotificationsRepository @Inject constructor(private val gson: Gson, application: Application) {
    private val cache =
        PrefsEditor(
            gson,
            "notifications_history"
        )
    private val notificationsSubject = BehaviorSubject.create<List<NotificationData>>()

    init {
        // Blocks the constructing thread until the store is ready, so later reads and writes find
        // it set up.
        runBlocking {
            cache.initPrefs(application)
        }
    }

    private fun loadNotifications(): List<NotificationData> {
        return cache.getAllValues()
            .map { it.value.toString() }
            .mapNotNull {
                // Entries that fail to parse are skipped
                try {
                    gson.fromJson<NotificationData>(it, NotificationData::class.java)
                } catch (e: Throwable) {
                    null
                }
            }
    }

    fun observeNotifications(): Observable<List<NotificationData>> {
        notificationsSubject.onNext(loadNotifications())
        return notificationsSubject
    }

    fun addNotification(notificationData: NotificationData): Observable<Unit> {
        return Observable.fromCallable {
            // Nothing runs until subscribed, and the commit finishes before the reload, so the
            // emitted list holds the new entry.
            cache.putStringCommit(UUID.randomUUID().toString(), gson.toJson(notificationData))
            notificationsSubject.onNext(loadNotifications())
        }
    }
}
