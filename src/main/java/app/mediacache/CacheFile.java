/*
 * Tracks one cache file: its current byte count, its expected total (finalSize, 0 while unknown)
 * and its last-modified time, and notifies each SizeListener when either size changes. The size is
 * read from the file at construction and grows through addToSize. setFinalSize stores finalSize in
 * ContentSizeStorage under the file name, and restoreFinalSizeAsync reads it back. Creating and
 * deleting the file on disk run lazily inside Completables.
 */
package app.mediacache;

import app.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging3.CompositeCrashReporter;

import io.reactivex.rxjava3.core.Completable;

public class CacheFile {

    private final File file;
    private volatile long size;
    private volatile long finalSize;
    private volatile long lastModified;
    private final ContentSizeStorage sizeStore;
    private final CacheErrorNotifier errorHandler;

    /**
     * Copy-on-write: each notification loop walks a snapshot, so callbacks may add or remove
     * listeners without a ConcurrentModificationException.
     */
    private final List<SizeListener> listeners = new CopyOnWriteArrayList<>();

    public CacheFile(File file,
                     ContentSizeStorage sizeStore,
                     CacheErrorNotifier errorHandler) {
        this.file = file;
        this.sizeStore = sizeStore;
        this.errorHandler = errorHandler;
        if (!file.exists()) {
            size = 0;
            lastModified = System.currentTimeMillis();
        } else {
            size = file.length();
            lastModified = file.lastModified();
        }
    }

    private void createFile(File file) throws IOException {
        Logger.assertWorkerThread("Create file must run on the worker thread");
        File cacheDir = file.getParentFile();
        // Both failure paths log and rethrow; the disk check only picks which report is sent.
        // Example: 100 GB total with 15 GB free is 0.85 used, so NO_SPACE_LEFT is sent. A total of
        // 0 gives NaN, which fails the test and takes the plain log branch.
        try {
            cacheDir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            // Treat the failure as a full disk when more than 80% of the space is used
            if ((double) (cacheDir.getTotalSpace() - cacheDir.getFreeSpace()) / cacheDir.getTotalSpace() > 0.8d) {
                errorHandler.reportError(CacheError.NO_SPACE_LEFT);
                Logger.fail("No space left");
            } else {
                Logger.fail("file " + file.getAbsolutePath(),  e);
            }
            throw e;
        } catch (Throwable e) {
            Logger.fail(e);
            throw e;
        }
    }

    private void createIfMissing() throws Exception {
        if (!file.exists()) {
            createFile(file);
        }
    }

    private void deleteFile() throws Exception {
        // size resets to 0, and listeners receive a negative delta, only if a file existed and was
        // deleted; otherwise size is left unchanged.
        if (file.exists() && file.delete()) {
            setSize(0);
        }
    }

    private void restoreFinalSize() throws Exception {
        // null means nothing was stored for this name, so finalSize stays 0.
        Long result = sizeStore.getSize(file.getName());
        if (result != null) {
            CompositeCrashReporter.INSTANCE.log("Restored final size result=" + result + " cacheFile=" + getFile().getName());
            updateFinalSize(result);
        }
    }

    private void updateFinalSize(long value) {
        finalSize = value;
        for (SizeListener listener : listeners) {
            listener.onFinalSizeSet(value);
        }
    }

    public void addToSize(long value) {
        Logger.assertWorkerThread("Set final size must run on the worker thread");
        // Example: size 300 plus 200 calls setSize(500), which reports a delta of 200, and then
        // lastModified is set to now.
        setSize(size + value);
        setLastModified(System.currentTimeMillis());
    }

    public void addListener(SizeListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public Completable createFileAsync() {
        return Completable.fromAction(() -> {
            createIfMissing();
        });
    }

    public Completable deleteFileAsync() {
        return Completable.fromAction(() -> {
            deleteFile();
        });
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public long getFinalSize() {
        return finalSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isSizeFinal() {
        if (size == finalSize && finalSize != 0) {
            return true;
        }
        return false;
    }

    /**
     * True only when size is nonzero and below finalSize. Example: 500 of 1000 gives true; 1000 of
     * 1000 gives false, and so does 500 with finalSize 0.
     */
    public boolean isSizeExceeded() {
        return !(size == 0 || finalSize <= size);
    }

    public void removeListener(SizeListener listener) {
        listeners.remove(listener);
    }

    public Completable recreateFileAsync() {
        // Creation subscribes only after deletion completes, so an error while deleting skips
        // creation.
        return deleteFileAsync().andThen(createFileAsync());
    }

    public Completable restoreFinalSizeAsync() {
        // The check runs when this method is called, not at subscription, so the store is read
        // only while finalSize is still 0.
        if (finalSize != 0) {
            return Completable.complete();
        }
        return Completable.fromAction(() -> {
            restoreFinalSize();
        });
    }

    /**
     * Listeners receive the difference, not the new value: going from 300 to 1000 reports 700, and
     * a reset to 0 from 1000 reports -1000.
     */
    public void setSize(long value) {
        long previous = size;
        size = value;
        for (SizeListener listener : listeners) {
            listener.onSizeChanged(value - previous);
        }
    }

    public void setFinalSize(long value) {
        Logger.assertWorkerThread("Set final size must run on the worker thread");
        updateFinalSize(value);
        sizeStore.saveSize(value, file.getName());
        CompositeCrashReporter.INSTANCE.log("Set final size finalSize=" + value + " cacheFile=" + getFile()
                .getName());
    }

    public void setLastModified(long value) {
        lastModified = value;
    }

    public interface SizeListener {
        default void onFinalSizeSet(long value) {
        }

        default void onSizeChanged(long delta) {
        }
    }
}
