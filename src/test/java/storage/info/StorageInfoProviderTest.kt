/*
 * Tests StorageInfoProvider against Robolectric's shadowed StatFs and StorageStatsManager, with a
 * real StorageInfoRepository holding the kept snapshot. The test expects no snapshot before any
 * fresh read. It then expects one computed from the shadowed numbers, and a later non-fresh call
 * must return that snapshot unchanged.
 */
package storage.info

import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Binder
import android.os.Environment
import android.os.storage.StorageManager
import app.utils.FileSizeUnit
import cache.StorageInfoRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowStorageStatsManager

/** The storage check reads the system's numbers once and answers later checks from the kept snapshot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StorageInfoProviderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun freshStatsAreKeptForTheNextCheck() {
        // 1,000 blocks of which 50 are free: the data partition is 95% full.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 50, 50)
        // Code 200 MB plus data 150 MB: the provider is expected to report their sum, 350 MB, as
        // garlaVelSpaceUsed.
        val stats = StorageStats().apply {
            codeBytes = FileSizeUnit.MB.toBytes(200L)
            dataBytes = FileSizeUnit.MB.toBytes(150L)
        }
        // The stats are registered for the default volume, this package and the calling user, so
        // the provider finds them only if it queries that same key.
        Shadow.extract<ShadowStorageStatsManager>(context.getSystemService(StorageStatsManager::class.java))
            .addStorageStats(StorageManager.UUID_DEFAULT, context.packageName, Binder.getCallingUserHandle(), stats)
        val provider = StorageInfoProvider(context, StorageInfoRepository(context))

        // With nothing fetched yet, a non-fresh request completes empty instead of falling back to
        // a system read.
        assertTrue(provider.getStorageInfo(false).toList().blockingGet().isEmpty())

        val fresh = provider.getStorageInfo(true).blockingFirst()
        assertEquals(FileSizeUnit.MB.toBytes(350L), fresh.garlaVelSpaceUsed)
        assertTrue(fresh.isGarlaVelTooFat)
        assertTrue(fresh.isThereIsNoSpaceLeft)
        // The non-fresh answer equals the fresh snapshot, which shows the fresh read was stored in
        // the repository.
        assertEquals(fresh, provider.getStorageInfo(false).blockingFirst())
    }
}
