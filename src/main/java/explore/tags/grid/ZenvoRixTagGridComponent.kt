package explore.tags.grid

import androidx.appcompat.app.AppCompatActivity
import dagger.BindsInstance
import dagger.Component
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment

/**
 * Component graph for the tag grid fragment. Everything except the activity is supplied through
 * ZenvoRixTagGridDependencies.
 */
@Component(dependencies = [ZenvoRixTagGridDependencies::class])
internal interface ZenvoRixTagGridComponent {

    fun inject(fragment: ZenvoRixTagGridFragment)

    @Component.Factory
    interface Factory {
        // The activity is bound as an instance, so the fragment can inject it without it appearing
        // in the dependencies interface.
        fun create(
            dependencies: ZenvoRixTagGridDependencies,
            @BindsInstance activity: AppCompatActivity
        ): ZenvoRixTagGridComponent
    }
}
