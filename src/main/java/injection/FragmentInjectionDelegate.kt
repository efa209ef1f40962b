package injection

import androidx.fragment.app.Fragment
import mobi.garlavel.di.component.FragmentComponent

/**
 * Hook FragmentComponentInjector asks first, so a fragment injected some other way is not injected
 * twice by its type chain. No fragment of the app is injected through it: it answers false and the
 * chain goes on.
 */
object FragmentInjectionDelegate {
    @JvmStatic
    fun tryInject(component: FragmentComponent?, fragment: Fragment): Boolean = false
}
