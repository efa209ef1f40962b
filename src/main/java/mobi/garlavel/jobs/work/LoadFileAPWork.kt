package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import java.io.File
import java.io.IOException
import javax.inject.Inject
import mobi.garlavel.util.workmanager.BaseWork
import network.OkHttpClientFactory
import okhttp3.Request
import promo.CompanyManager

/**
 * Downloads the partner-company file that the "ap" experiment names into the cache (cacheDir/AP,
 * kept as it comes: CompanyManager decodes it when it reads it) and has CompanyManager load it.
 * Nothing is fetched while the experiment is off; a failed download is retried.
 */
class LoadFileAPWork(context: Context, workerParams: WorkerParameters) : BaseWork(context, workerParams) {

    @Inject
    lateinit var companyManager: CompanyManager

    @Inject
    lateinit var okHttpClientFactory: OkHttpClientFactory

    override fun performWork(params: Data): Result {
        if (!companyManager.isExperimentEnabled()) return Result.success()
        val url = companyManager.getConfigString()
        if (url.isNullOrBlank()) return Result.success()
        return try {
            val request = Request.Builder().url(url).build()
            okHttpClientFactory.createDefaultClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) return Result.retry()
                val bytes = response.body?.bytes() ?: return Result.retry()
                val target = File(applicationContext.cacheDir, "AP")
                val part = File(applicationContext.cacheDir, "AP.part")
                part.writeBytes(bytes)
                if (!part.renameTo(target)) return Result.retry()
            }
            companyManager.loadCompaniesFromStorage()
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        } catch (e: IllegalArgumentException) {
            Result.failure()
        }
    }
}
