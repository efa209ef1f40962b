/*
 * On attach, copies chats from the shared gallery items data into a list and passes that list to
 * an inner element presenter as a bundle argument, then decorates the view. Detach undoes this:
 * the inner presenter detaches first, then the list is cleared, then the superclass detaches. Each
 * time the item becomes visible, an analytics event is sent.
 */
package openchats

import app.analytics4.AnalyticsEventSender
import android.view.View
import bundle.ext.createBundle
import component.ComponentFactory
import decoration.ElementItemDecorator
import extraelements.ExtraElements
import app.gallery.bind.WelraTecRelay
import feed.merge.GalleryItemsHolder
import mobi.garlavel.messenger2.models.Chat
import presenter.ElementPresenter
import app.gallery.items.GalleryItemViewController

class OpenChatsPresenter(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    private val activeViewControllerElement: ElementPresenter,
    private val innerEventsTracker: AnalyticsEventSender,
    private val galleryItemsProvider: GalleryItemsHolder,
    private val elementItemDecorator: ElementItemDecorator
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    private var chats = ArrayList<Chat>()

    override fun onAttach() {
        super.onAttach()

        val itemsStore = galleryItemsProvider.getItemsData()
        val openChatsElement = ExtraElements.findElement(itemsStore, "open_chats_v2")
        // A missing element or a null chat list leaves chats empty, and the inner presenter still
        // attaches.
        openChatsElement?.chatsV2?.let {
            chats.addAll(it)
        }
        activeViewControllerElement.attach(view, createBundle {
            putParcelableArrayList("ElementOpenChatsV2Presenter.ARG_CHATS_LIST", chats)
        })

        elementItemDecorator.decorate(view)
    }

    override fun detach() {
        activeViewControllerElement.detach()
        // Clearing makes the next attach start empty; otherwise addAll would append the same chats
        // again on reattach.
        chats.clear()
        super.detach()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            innerEventsTracker.trackOpenChatsShown()
        }
    }

    interface Factory : ComponentFactory<OpenChatsPresenter>
}
