/*
 * Implements q_2 by forwarding b, d, c and seek to one l0_2 instance built with fixed arguments
 * that include the "image/png" type. release does not call the wrapped instance.
 */
package image.png;

import g6.i0_2;
import g6.l0_2;
import g6.q_2;
import g6.r_2;
import g6.s_2;

import java.io.IOException;

public final class PngExtractor implements q_2 {

    private final l0_2 extractor;

    public PngExtractor() {
        // The arguments are fixed here; callers cannot choose them.
        this.extractor = new l0_2(35152, 2, "image/png");
    }

    // Extractor implementation.

    @Override
    public final void b(s_2 output) {
        extractor.b(output);
    }

    @Override
    public final boolean d(r_2 input) throws IOException {
        return extractor.d(input);
    }

    @Override
    public final int c(r_2 input, i0_2 seekPosition) throws IOException {
        return extractor.c(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing
    }
}
