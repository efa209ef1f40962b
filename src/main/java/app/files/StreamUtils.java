/*
 * Copies an input stream to an output stream through a buffer sized by CopyOptions and returns the
 * number of bytes written; a CopyOptions subclass can end the copy early by overriding shouldStop.
 */
package app.files;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static int copy(InputStream in, OutputStream out, CopyOptions options) throws IOException {
        if (in == null || out == null || options == null) {
            throw new IllegalArgumentException();
        }


        int bytesCopied = 0;
        byte[] buffer = new byte[options.getBufferSize()];
        // read returns -1 only at end of stream; a read of 0 bytes just loops again.
        for (int bytesRead = in.read(buffer); bytesRead != -1; bytesRead = in.read(buffer)) {
            out.write(buffer, 0, bytesRead);
            bytesCopied += bytesRead;

            // Checked only after a whole chunk is written, so the copy can pass a limit by up to
            // one buffer; e.g. 8192-byte full reads with a 10000-byte limit stop at 16384.
            if (options.shouldStop(bytesCopied)) {
                break;
            }
        }

        return bytesCopied;
    }

    public static class CopyOptions {
        /**
         * Shared instance with the 8192-byte default buffer that never stops early.
         */
        private static CopyOptions defaultOptions = new CopyOptions();

        private final int bufferSize;

        public CopyOptions() {
            this(8 * 1024);
        }

        public CopyOptions(int bufferSize) {
            this.bufferSize = bufferSize;
        }

        public static CopyOptions getDefault() {
            return defaultOptions;
        }

        public final int getBufferSize() {
            return bufferSize;
        }

        protected boolean shouldStop(int bytesCopied) {
            return false;
        }
    }
}
