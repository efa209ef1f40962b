/*
 * Pairs an optional OkHttp CacheControl with a processor that turns a downloaded body into a
 * result. It also offers ready-made pairings for raw bytes, a completeness flag, files, bitmaps
 * and sliced bitmaps. CacheLoader reads the whole body and, when the processor is a
 * ByteArrayFileDecoder, calls decodeBytes with the full array; every processor defined here is of
 * that kind. The boolean constructor maps true to FORCE_CACHE and false to no cache control, while
 * the factory methods take an explicit CacheControl or none.
 */
package app.io.decoder;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;

import bitmap.BitmapDecoder;
import bitmap.BitmapPoolAware;
import bitmap.CacheConfig;
import bitmap.CropperFactory;

import co.milavia.bricks.art.bitmap.DecodeBitmapException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.CacheControl;

import org.jetbrains.annotations.Nullable;

import processing.ProcessResult;

/**
 * Describes how a loaded response is processed and which cache control the request uses.
 *
 * @param <Result> type of the processed result
 */
public final class CacheOptions<Result> {

    public enum Completeness {
        PARTIAL, FULL
    }

    /**
     * File-based entry point. CacheLoader's decoding path calls decodeBytes, so a processor
     * implementing only this method yields a null result there.
     */
    public interface Processor<R> {
        R process(File source) throws Exception;
    }

    /**
     * No processor and no cache control: CacheLoadCall skips decoding and only drains the body, so
     * the data stays null.
     */
    public static final CacheOptions<Void> NONE = new CacheOptions<>(null, false);

    /**
     * Ignores the bytes and returns a new ProcessResult, so these options only signal that a load
     * succeeded.
     */
    private static final ByteArrayFileDecoder<ProcessResult> OBJECT_PROCESSOR = new ByteArrayFileDecoder<ProcessResult>() {
        @Override
        public ProcessResult decodeBytes(@Nullable byte[] data, int offset, int length) {
            return new ProcessResult();
        }
    };

    /**
     * Returns the caller's array itself and ignores offset and length. From CacheLoader that array
     * is already trimmed to the body size.
     */
    private static final ByteArrayFileDecoder<byte[]> BYTES_PROCESSOR = new ByteArrayFileDecoder<byte[]>() {
        @Override
        public byte[] decodeBytes(@Nullable byte[] data, int offset, int length) {
            return data;
        }
    };

    public static final CacheOptions<byte[]> BYTES = new CacheOptions<>(BYTES_PROCESSOR, false);
    /**
     * FULL when the given length equals the array's length, PARTIAL otherwise. It uses the
     * one-argument constructor, so there is no cache control.
     */
    public static final CacheOptions<Completeness> COMPLETENESS = new CacheOptions<>(new ByteArrayFileDecoder<Completeness>() {
        @Override
        public Completeness decodeBytes(@Nullable byte[] data, int offset, int length) {
            return data.length == length ? Completeness.FULL : Completeness.PARTIAL;
        }
    });

    /**
     * Writes the slice through the static CacheLoader instance, so init must have run. An
     * IOException is replaced by a FileNotFoundException without its message or cause.
     */
    private static final ByteArrayFileDecoder<File> FILE_PROCESSOR = new ByteArrayFileDecoder<File>() {
        @Override
        public File decodeBytes(@Nullable byte[] data, int offset, int length) throws Exception {
            try {
                return CacheLoader.instance.cacheBytes(data, offset, length);
            } catch (IOException e) {
                throw new FileNotFoundException();
            }
        }
    };

    private final CacheControl cacheControl;
    private final Processor<Result> processor;

    public CacheOptions(Processor<Result> processor) {
        this(processor, null);
    }

    public CacheOptions(Processor<Result> processor, boolean withControl) {
        // For example, new CacheOptions<>(p, true) gets CacheControl.FORCE_CACHE, which makes
        // CacheLoadCall report CACHE before the request runs.
        this(processor, withControl ? CacheControl.FORCE_CACHE : null);
    }

    public CacheOptions(Processor<Result> processor, CacheControl cacheControl) {
        this.processor = processor;
        this.cacheControl = cacheControl;
    }

    public static CacheOptions<ProcessResult> objectOptions() {
        return new CacheOptions<>(OBJECT_PROCESSOR, null);
    }

    public static CacheOptions<ProcessResult> objectOptionsWithControl(CacheControl control) {
        return new CacheOptions<>(OBJECT_PROCESSOR, control);
    }

    public static CacheOptions<File> fileOptions() {
        return new CacheOptions<>(FILE_PROCESSOR, null);
    }

    public static CacheOptions<File> fileOptionsWithControl(CacheControl control) {
        return new CacheOptions<>(FILE_PROCESSOR, control);
    }

    public static CacheOptions<Bitmap> bitmapOptions(CacheConfig decoder) {
        // Uses BitmapDecoder.getDefault() and no cache control.
        return bitmapOptionsWithControl(decoder, BitmapDecoder.getDefault(), null);
    }

    public static CacheOptions<Bitmap> bitmapOptionsWithControl(CacheConfig decoder, BitmapDecoder options, @Nullable CacheControl control) {
        return new CacheOptions<>(new BitmapProcessor(decoder, options), control);
    }

    public static CacheOptions<BitmapPoolAware> slicedOptions(CacheConfig decoder) {
        return slicedOptionsWithControl(decoder, null);
    }

    public static CacheOptions<BitmapPoolAware> slicedOptionsWithControl(CacheConfig decoder, CacheControl control) {
        return new CacheOptions<>(new SlicedBitmapProcessor(decoder), control);
    }

    public static CacheOptions<Pair<BitmapPoolAware, File>> slicedPairOptions(CacheConfig decoder, boolean withControl) {
        // Both processors see the same bytes, so one download yields a sliced bitmap and a stored
        // file copy.
        return new CacheOptions<>(new PairProcessor<>(new SlicedBitmapProcessor(decoder), FILE_PROCESSOR), withControl);
    }

    //region ================ Processors

    private static class SlicedBitmapProcessor extends ByteArrayFileDecoder<BitmapPoolAware> {
        private final CacheConfig decoder;

        public SlicedBitmapProcessor(CacheConfig decoder) {
            this.decoder = decoder;
        }

        @Override
        @NonNull
        public BitmapPoolAware decodeBytes(byte[] data, int offset, int length) throws DecodeBitmapException {

            // A null from the cropper becomes a DecodeBitmapException, which CacheLoadCall records
            // in the result as a NetError.
            BitmapPoolAware tmpData = CropperFactory.getInstance().decodeSliced(
                data, offset, length, decoder
            );

            if (tmpData == null) {
                throw new DecodeBitmapException("Error creating sliced bitmap");
            }
            return tmpData;
        }
    }

    private static class PairProcessor<First, Second> extends ByteArrayFileDecoder<Pair<First, Second>> {
        private ByteArrayFileDecoder<First> firstProcessor;
        private ByteArrayFileDecoder<Second> secondProcessor;

        public PairProcessor(ByteArrayFileDecoder<First> first, ByteArrayFileDecoder<Second> second) {
            this.firstProcessor = first;
            this.secondProcessor = second;
        }

        @Override
        @NonNull
        public Pair<First, Second> decodeBytes(byte[] data, int offset, int length) throws Exception {
            // Runs first, then second. If the first throws, the second never runs and no file is
            // written.
            First f = firstProcessor.decodeBytes(data, offset, length);
            Second s = secondProcessor.decodeBytes(data, offset, length);
            return new Pair<>(f, s);
        }
    }

    private static class BitmapProcessor extends ByteArrayFileDecoder<Bitmap> {
        private final CacheConfig decoder;
        private final BitmapDecoder options;

        public BitmapProcessor(CacheConfig decoder, BitmapDecoder options) {
            this.decoder = decoder;
            this.options = options;
        }

        @Override
        @NonNull
        public Bitmap decodeBytes(byte[] data, int offset, int length) throws DecodeBitmapException {
            // A null bitmap becomes an exception, so a successful result always carries a bitmap.
            Bitmap bitmap = options.decode(data, offset, length, decoder);
            if (bitmap == null) {
                throw new DecodeBitmapException("Error decoding bitmap");
            }
            return bitmap;
        }
    }

    //endregion

    @Nullable
    public CacheControl getCacheControl() {
        return cacheControl;
    }

    @Nullable
    public Processor<Result> getProcessor() {
        return processor;
    }

    @Override
    public String toString() {
        // Shows only the processor, not the cache control.
        return "CacheOptions{" +
            "mProcessor=" + processor +
            '}';
    }
}
