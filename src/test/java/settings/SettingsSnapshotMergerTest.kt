package settings

import settings.raw.LeveledSnapshot
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the app settings of several levels fold into the values the app reads. */
class SettingsSnapshotMergerTest {

    private fun setting(name: String, vararg params: Pair<String, Any>) = RawAppSetting(name, mutableMapOf(*params))

    private fun level(level: Int, vararg settings: RawAppSetting) = LeveledSnapshot(level, RawAppSettingsSnapshot(settings.toList()))

    @Test
    fun higherLevelsOverrideKnownParamsAndAVariantOnlyTheSharedOnes() {
        val added = mutableListOf<String>()
        val merger = SettingsSnapshotMerger(object : SettingsSnapshotMerger.SettingsMergeListener {
            override fun onSettingAdded(
                info: SettingsSnapshotMerger.SettingsMergeListener.SnapshotsInfo,
                appSettingName: String,
                params: Map<String, Any>,
                internalParams: MutableMap<String, Any>,
            ) {
                added += "$appSettingName@${info.topSnapshotLevel}"
            }
        })

        val merged = merger.merge(
            listOf(
                level(2, setting("ads", "is_enabled" to false, "limit" to 9), setting("new_only", "x" to 1)),
                level(0, setting("ads", "is_enabled" to true, "limit" to 3, "extra" to "a"), setting("chat", "id" to "B", "size" to 10)),
                level(1, setting("ads", "limit" to 5), setting("chat", "id" to "A", "is_enabled" to true, "size" to 99)),
            )
        ).appSettings

        // Level 2 wins over 1 over 0; a key the base lacks is not taken; "extra" stays.
        assertEquals(mapOf("is_enabled" to false, "limit" to 9, "extra" to "a"), merged.getValue("ads").params)
        // Variant "A" may only change id, is_enabled and instant.
        assertEquals(mapOf("id" to "A", "size" to 10), merged.getValue("chat").params)
        // A setting only a higher level has is dropped; one a higher level lacks is reported.
        assertEquals(setOf("ads", "chat"), merged.keys)
        assertEquals(listOf("chat@2"), added)
    }

    @Test
    fun noSnapshotGivesEmptySettingsAndOneIsTakenAsItIs() {
        val merger = SettingsSnapshotMerger()
        val only = level(3, setting("a", "k" to 1))

        assertEquals(emptyMap<String, RawAppSetting>(), merger.merge(emptyList()).appSettings)
        assertEquals(only.snapshot, merger.merge(listOf(only)))
    }
}
