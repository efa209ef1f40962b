/*
 * Dispatches an ImportContent label for the imported media only when such media exists and the
 * initial state holds no media yet, so existing content is not replaced.
 */
package app.privacy.deletion2

import app.privacy.deletion2.ObmeVanStore.Label.ImportContent
import mobi.garlavel.studio.main.model.StudioMediaContent
import mvi.ActionHandler

internal class ImportedContentInitAction(
    private val initialState: ObmeVanStore.State,
    private val importedContent: StudioMediaContent?
) :
    ActionHandler<ObmeVanStore.Label>() {
    override operator fun invoke() {
        importedContent?.let {
            if (initialState.mediaContent == null) {
                dispatch(ImportContent(it))
            }
        }
    }

}
