package app.explore.grid

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment

/**
 * Injection entry point for ZenvoRixGridFragment; the fragment is handed in to receive its
 * dependencies.
 */
interface ZenvoRixGridComponent2 {
    fun inject(fragment: ZenvoRixGridFragment)

    /**
     * Each component is built from the grid dependencies plus the hosting AppCompatActivity.
     */
    interface Factory {
        fun create(
            dependencies: ZenvoRixGridDependencies,
            activity: AppCompatActivity
        ): ZenvoRixGridComponent2
    }
}
