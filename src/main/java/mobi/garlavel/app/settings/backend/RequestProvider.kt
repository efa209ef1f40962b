package mobi.garlavel.app.settings.backend

import settings2.RawSettingsSource

/**
 * The backend's app settings request: the raw answer the settings repositories hand to a
 * [GarlaVelAppSettingsParser].
 */
interface RequestProvider : RawSettingsSource
