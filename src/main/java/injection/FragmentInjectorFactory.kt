package injection

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.di.component.FragmentComponent
import mobi.garlavel.mysmiles.MySmilesGridFragment

/**
 * For fragments that ask for their fields themselves in onCreate: bound to the fragment component
 * (and its activity), it injects the fragment through that component.
 */
object FragmentInjectorFactory {
    fun builder(): Builder = Builder()

    class Builder {
        fun bind(component: FragmentComponent?, activity: AppCompatActivity): FragmentInjector =
            FragmentInjector(checkNotNull(component) { "No fragment component for ${activity.javaClass.simpleName}" })
    }

    class FragmentInjector(private val component: FragmentComponent) {
        fun inject(fragment: MySmilesGridFragment) = component.inject(fragment)
    }
}
