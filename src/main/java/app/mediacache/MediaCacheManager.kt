/*
 * A size-bounded disk cache of CacheFile entries keyed by file name, spread across the
 * CacheSettings directories. Every entry reports size changes to one shared SizeDeltaListener.
 * That listener batches the changes per second. Before each batch is added to currentSize,
 * unpinned entries with the oldest lastModified are evicted until the batch fits under
 * maxCacheSize. Pinned names are never evicted.
 */
package app.mediacache

import javax.inject.Inject
import javax.inject.Singleton
import app.logging.Logger
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

@Singleton
class MediaCacheManager @Inject constructor(private val settingsProvider: CacheSettings,
                        private val cacheErrorsManager: CacheErrorNotifier,
                        private val contentSizeStorage: ContentSizeStorage,
                        private val prefetchConfig: PrefetchConfig) {

    /**
     * Changes only through batched listener deltas and entry removals, so files already on disk
     * that no entry reports are never counted.
     */
    private var currentSize: Long = 0
    private val listener = SizeDeltaListener()
    private val cacheEntries: ConcurrentMap<String, CacheFile> = ConcurrentHashMap()
    private val pinnedFiles: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()


    /**
     * The initial limit, used until updateMaxCacheSize copies the value from PrefetchConfig.
     */
    private var maxCacheSize = 209715200L

    fun pin(filename: String) {
        pinnedFiles.add(filename)
    }

    /**
     * Starts one child coroutine per top-level item in each existing cache directory and returns
     * only after all deletions finish. It does not touch cacheEntries or currentSize.
     */
    suspend fun clearDiskCache() = coroutineScope {
        settingsProvider
                .getCacheDirs()
                .filter { it.exists() && it.isDirectory }
                .forEach { directory ->
                    val arrayOfFile = directory.listFiles()
                    if(arrayOfFile != null) {
                        for(it in arrayOfFile) {
                            launch { it.deleteRecursively() }
                        }
                    }
                }
    }

    /**
     * Returns null both for unknown names and for known entries whose file has disappeared. Such
     * entries stay in the map.
     */
    fun getEntry(fileName: String): CacheFile? {
        val entry = cacheEntries[fileName]
        return if(entry != null) {
            if(entry.file.exists()) entry else null
        }else{
            null
        }
    }

    /**
     * Two threads may build a candidate for the same name. putIfAbsent keeps the first one, and
     * the losing candidate has its listeners cleared so it never reports sizes. Every caller
     * therefore gets the same instance.
     */
    fun getOrCreateEntry(fileName: String): CacheFile {
        val entry = cacheEntries[fileName]
        if (entry != null) {
            return entry
        }
        val newEntry = createEntryForName(fileName)
        val existing = cacheEntries.putIfAbsent(fileName, newEntry)
        if (existing != null) {
            newEntry.clearListeners()
            return existing
        }
        return newEntry
    }

    fun unpin(filename: String) {
        pinnedFiles.remove(filename)
    }

    private fun createEntry(file: File): CacheFile {
        return CacheFile(file, contentSizeStorage, cacheErrorsManager).apply {
            addListener(listener)
        }
    }

    private fun createEntryForName(fileName: String): CacheFile {
        return File(getCacheDirectory(), fileName).run(::createEntry)
    }

    private fun subtractSize(delta: Long) {
        currentSize -= delta
    }

    /**
     * The entry is removed from the map before its listeners are cleared, so later size changes
     * from the deleted file are not counted. Deletion is started and not waited for.
     */
    private fun removeEntry(fileName: String) {
        cacheEntries.remove(fileName)?.let { cacheFile ->
            cacheFile.clearListeners()
            subtractSize(cacheFile.getSize())
            cacheFile.deleteFileAsync().subscribe()
        }
    }

    /**
     * Picks one of the cache directories at random for each new entry and creates it if missing.
     * The mkdirs result is passed to Logger.logCondition.
     */
    private fun getCacheDirectory(): File {
        return settingsProvider.getCacheDirs()
                .random()
                .let { cacheDir ->
                    if (cacheDir.exists() && cacheDir.isDirectory) {
                        cacheDir
                    } else {
                        cacheDir.apply { Logger.logCondition("file is not created", cacheDir.mkdirs()) }
                    }
                }
    }

    /**
     * Chooses the unpinned entry with the smallest lastModified, or returns null when every entry
     * is pinned or the map is empty.
     */
    private fun findLeastRecentlyUsed(): CacheFile? {
        return cacheEntries.entries
                .filter { !pinnedFiles.contains(it.key) }
                .associateBy({ it.key }, { it.value })
                .values
                .minByOrNull { it.lastModified }
    }

    fun updateMaxCacheSize() {
        maxCacheSize = prefetchConfig.maxCacheSize
    }

    private fun addSize(delta: Long) {
        currentSize += delta
    }

    private fun hasUnpinnedEntries(): Boolean {
        return cacheEntries.isNotEmpty() && cacheEntries.entries.any { !pinnedFiles.contains(it.key) }
    }

    /**
     * Both conditions must hold. Once only pinned entries remain, eviction stops and the batch is
     * added even if that goes past the limit.
     */
    private fun wouldExceedLimit(sizeCache: Long): Boolean {
        return currentSize + sizeCache > maxCacheSize && hasUnpinnedEntries()
    }

    /**
     * Each pass removes one entry and lowers currentSize by its size. Example: limit 100, current
     * 90, delta 20, oldest entry 15; after one removal current is 75, and 75 + 20 = 95 fits, so
     * eviction stops.
     */
    private fun evictUntilFits(deltaSize: Long) {
        while (wouldExceedLimit(deltaSize)) {
            findLeastRecentlyUsed()
                    ?.file
                    ?.name
                    ?.also(::removeEntry)
        }
    }

    private inner class SizeDeltaListener : CacheFile.SizeListener {

        /**
         * Empty one-second windows are filtered out, and each non-empty window is summed into one
         * delta.
         */
        private val pendingDeltas: Subject<Long> = PublishSubject.create()

        init {
            // Size deltas are summed per one-second window before eviction
            pendingDeltas
                    .buffer(1, TimeUnit.SECONDS)
                    .filter { it.size > 0 }
                    .subscribe { longs ->
                        longs.sum().also { delta ->
                            evictUntilFits(delta)
                            // The size is added after eviction, so the check counts the new delta
                            // only once, as currentSize plus delta.
                            addSize(delta)
                        }
                    }
        }

        /**
         * Only queues the delta. currentSize does not change until the current window closes.
         */
        override fun onSizeChanged(delta: Long) {
            pendingDeltas.onNext(delta)
        }

    }
}
