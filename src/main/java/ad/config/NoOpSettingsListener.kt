package ad.config

import listener.ListSnapshotListener

/**
 * Пустая реализация слушателя настроек.
 */
class NoOpSettingsListener : ListSnapshotListener
