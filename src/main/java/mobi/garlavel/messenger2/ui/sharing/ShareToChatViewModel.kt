package mobi.garlavel.messenger2.ui.sharing

import javax.inject.Inject

/** The share-to-chat screen's state that outlives its views: the targets picked, in the order they were picked. */
class ShareToChatViewModel @Inject constructor() {

    val selected: MutableSet<ChatSelectionItem> = LinkedHashSet()
}
