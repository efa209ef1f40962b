/*
 * When a merged setting's top snapshot level is 2, sets its internal is_enabled param to false. At
 * any other level, the params are left unchanged.
 */
package app.settings.swap

import settings.SettingsSnapshotMerger

object SettingsParamFilter : SettingsSnapshotMerger.SettingsMergeListener {

    override fun onSettingAdded(
        info: SettingsSnapshotMerger.SettingsMergeListener.SnapshotsInfo,
        appSettingName: String,
        params: Map<String, Any>,
        internalParams: MutableMap<String, Any>,
    ) {
        when (info.topSnapshotLevel) {
            2 -> internalParams["is_enabled"] = false
        }
    }
}
