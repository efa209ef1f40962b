/*
 * Lazily creates one FirebaseAnalytics shared by the app through double-checked locking: the
 * volatile field is read without the lock, and only on a miss is the lock taken and the field
 * checked again.
 */
package app.analytics2

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.app

@Volatile
private var analyticsInstance: FirebaseAnalytics? = null

private val lock = Any()

val Firebase.analytics: FirebaseAnalytics
    get() {
        return analyticsInstance ?: synchronized(lock) {
            analyticsInstance ?: FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                .also { firebaseAnalytics ->
                    analyticsInstance = firebaseAnalytics
                }
        }
    }
