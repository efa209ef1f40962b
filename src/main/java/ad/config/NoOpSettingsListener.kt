package ad.config

import settings.analytics.ListSnapshotListener

/**
 * Пустая реализация слушателя настроек.
 */
class NoOpSettingsListener : ListSnapshotListener
