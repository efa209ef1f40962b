/*
 * Dialog component contract, created by its nested Factory from a LansaRaDependencies instance.
 */
package lansara

import app.boost.dialog.BoostDialogComponent
import boost.ui2.LansaRaDependenciesUi

interface LansaRaComponent : BoostDialogComponent, LansaRaDependenciesUi {

    interface Factory {
        fun create(dependencies: LansaRaDependencies): LansaRaComponent
    }
}
