/*
 * Supplies the ViewModelProvider factory and thumbnail colors that
 * BanContentComponent.Factory.create receives.
 */
package ban.content

import androidx.lifecycle.ViewModelProvider
import app.gif.ThumbColors

interface BanContentDependencies {
    val viewModelProviderFactory: ViewModelProvider.Factory
    val defaultColorsArrayProvider: ThumbColors
}
