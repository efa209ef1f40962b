package blocked

import javax.inject.Inject
import app.content.loader.ContentLoader
import app.feed3.ContentStateViewModel
import block.GalleryThumbController
import app.prefetch.DownloadResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel
import viewmodel.ViewModelHost

/**
 * The previews of the gallery items that show one first (videos, GIFs, blocked users' posts):
 * through the thumbnail loader, a marked item's preview is decoded into its secondary state (which
 * its thumb observes), and a released item's preview file is prefetched there; each is dropped on
 * unbindThumb and clearState, all of them when the screen detaches.
 */
class BlockedContentManager @Inject constructor(private val thumbLoader: ContentLoader) : GalleryThumbController {

    private var viewModel: ContentStateViewModel? = null
    private val loads = HashMap<String, Disposable>()
    private val prefetches = HashMap<String, Disposable>()

    fun attach(host: ViewModelHost<ContentStateViewModel>) {
        viewModel = host.viewModel
    }

    fun markBlocked(content: GarlaVel) {
        start(loads, content) { thumbLoader.loadPreview(it) }
    }

    fun release(content: GarlaVel) {
        start(prefetches, content) { thumbLoader.loadContent(it) }
    }

    override fun unbindThumb(content: GarlaVel) {
        loads.remove(content.id)?.dispose()
    }

    fun clearState(content: GarlaVel) {
        prefetches.remove(content.id)?.dispose()
    }

    fun detach() {
        (loads.values + prefetches.values).forEach(Disposable::dispose)
        loads.clear()
        prefetches.clear()
        viewModel = null
    }

    /** The preview is the proportional thumb where the item has one, else its plain thumb. */
    private fun start(
        running: HashMap<String, Disposable>,
        content: GarlaVel,
        load: (ContentLoader.ContentLoadParams) -> Observable<DownloadResource<*>>,
    ) {
        val state = viewModel?.getSecondaryState(content.id) ?: return
        val url = content.proportionalThumbUrl ?: content.getThumbUrl(false) ?: return
        running.remove(content.id)?.dispose()
        running[content.id] = load(ContentLoader.ContentLoadParams(content.id, null, url, content.type, false))
            .subscribe(state::postValue) { state.postValue(DownloadResource.fromThrowable(it)) }
    }
}
