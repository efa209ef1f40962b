/*
 * Adapts a DiskJournal to the AppealStatus cache interface and keeps each entry as two files,
 * index 0 exposed as metadata and index 1 as data. Keys are hashed before they reach the journal.
 * Journal editors and snapshots are wrapped in private adapters so that callers can switch from
 * writing an entry to reading it, and back.
 */
package co

import dispatch.AdState
import okio.FileSystem
import okio.Path
import okio.h_2

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: AdState,
) : AppealStatus {
    private val journal = DiskJournal(
        fileSystem,
        directory,
        cleanupDispatcher,
        maxSize,
        1,
        2,
    )

    // Entries are stored under the hex-encoded hash of the key.
    private fun hashKey(key: String): String = h_2.e.d(key).H().q()
    /**
     * Returns null when the journal gives no editor for the hashed key; otherwise it wraps the
     * journal editor.
     */
    override fun edit(key: String): AppealStatus.Editor? = journal.edit(hashKey(key))?.let(::Editor)
    override fun get(key: String): AppealStatus.Snapshot? = journal.get(hashKey(key))?.let(::Snapshot)

    companion object

    private class Editor(
        private val editor: DiskJournal.Editor,
    ) : AppealStatus.Editor {
        override val metadata: Path get() = editor.file(0)
        override val data: Path get() = editor.file(1)
        override fun commit() = editor.commit()

        /**
         * Commits the write and returns a snapshot of the entry just written, or null when the
         * journal returns none.
         */
        override fun openSnapshot(): AppealStatus.Snapshot? = editor.commitAndGet()?.let(::Snapshot)
    }

    private class Snapshot(
        private val snapshot: DiskJournal.Snapshot,
    ) : AppealStatus.Snapshot {
        override val metadata: Path get() = snapshot.file(0)
        override val data: Path get() = snapshot.file(1)
        override fun close() = snapshot.close()

        /**
         * Closes this snapshot and opens an editor on the same entry, or returns null when the
         * journal gives no editor.
         */
        override fun openEditor(): AppealStatus.Editor? = snapshot.closeAndEdit()?.let(::Editor)
    }
}
