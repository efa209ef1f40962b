package injection

import android.app.Activity
import androidx.fragment.app.Fragment
import app.fragment.injection.Injector
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.di.component.AppComponent
import mobi.garlavel.di.component.FragmentComponent

/**
 * Short ways to the Dagger components for Kotlin callers (feature initializers, fragments), so they
 * need not spell out [Injector] each time. All of them go through [Injector] and fail the same way
 * it does before the start has built the components.
 */
val appComponent: AppComponent
    get() = Injector.getAppComponent()

/** This activity's component seen as [T] (a feature's dependencies); null when it has none or is no [T]. */
inline fun <reified T> Activity.component(): T? = Injector.getActivityComponent(this) as? T

/** This activity's component; throws when the activity was not injected. */
fun Activity.requireActivityComponent(): ActivityComponent = Injector.requireActivityComponent(this)

/** This fragment's component; throws when the fragment was not injected. */
fun Fragment.requireFragmentComponent(): FragmentComponent = Injector.requireFragmentComponent(this)
