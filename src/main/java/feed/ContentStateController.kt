package feed

import javax.inject.Inject
import app.content.loader.ContentLoader
import app.feed3.ContentStateViewModel
import app.prefetch.DownloadResource
import io.reactivex.rxjava3.disposables.Disposable
import mobi.garlavel.rest.content.GarlaVel
import viewmodel.ViewModelHost

/**
 * Prefetches the gallery items just past the load range: an added item's file comes through the
 * content loader's prefetch (no decoding) into its primary state, so the later fetch for display
 * finds it cached; cleared when the item moves into the load range or the screen detaches.
 */
class ContentStateController @Inject constructor(private val contentLoader: ContentLoader) {

    private var viewModel: ContentStateViewModel? = null
    private val prefetches = HashMap<String, Disposable>()

    fun attach(host: ViewModelHost<ContentStateViewModel>) {
        viewModel = host.viewModel
    }

    fun addToState(content: GarlaVel) {
        val state = viewModel?.getPrimaryState(content.id) ?: return
        prefetches.remove(content.id)?.dispose()
        prefetches[content.id] = contentLoader.loadContent(
            ContentLoader.ContentLoadParams(content.id, content.size, content.loadUrl.orEmpty(), content.type, false)
        ).subscribe(state::postValue) { state.postValue(DownloadResource.fromThrowable(it)) }
    }

    fun clearFromState(content: GarlaVel) {
        prefetches.remove(content.id)?.dispose()
    }

    fun detach() {
        prefetches.values.forEach(Disposable::dispose)
        prefetches.clear()
        viewModel = null
    }
}
