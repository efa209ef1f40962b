package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether content is removed from opened chats. Off until the settings turn it on.
 */
class OpenedChatsRemoveContentParams : FeatureParams("opened_chats_remove_content")
