package subscriptions

import javax.inject.Inject
import app.content.loader.ContentLoader
import app.feed3.ContentStateViewModel
import app.prefetch.DownloadResource
import io.reactivex.rxjava3.disposables.Disposable
import mobi.garlavel.rest.content.GarlaVel
import viewmodel.ViewModelHost

/**
 * Fetches the gallery items in the load range for display: a bound item's content comes through
 * the content loader's fetch into the item's primary state of the screen's [ContentStateViewModel]
 * (which its content view observes), until the item is unbound or the screen detaches. A GIF post
 * is fetched as a file, which its page's GIF item plays.
 */
class ContentSubscriptions @Inject constructor(private val contentLoader: ContentLoader) {

    private var viewModel: ContentStateViewModel? = null
    private val loads = HashMap<String, Disposable>()

    fun attach(host: ViewModelHost<ContentStateViewModel>) {
        viewModel = host.viewModel
    }

    fun bind(content: GarlaVel) {
        val state = viewModel?.getPrimaryState(content.id) ?: return
        loads.remove(content.id)?.dispose()
        loads[content.id] = contentLoader.loadPreview(
            ContentLoader.ContentLoadParams(content.id, content.size, content.loadUrl.orEmpty(), content.type, content.isGifContent)
        ).subscribe(state::postValue) { state.postValue(DownloadResource.fromThrowable(it)) }
    }

    fun unbind(content: GarlaVel) {
        loads.remove(content.id)?.dispose()
    }

    fun detach() {
        loads.values.forEach(Disposable::dispose)
        loads.clear()
        viewModel = null
    }
}
