package app.imaging;

import androidx.annotation.NonNull;

/**
 * A resource interface that wraps a particular type and reports its size.
 *
 * @param <Z> The type of data returned by this resource.
 */
public interface SizedResource<Z>
{

    /**
     * Returns the size of this resource.
     */
    int getSize();

    /**
     * Returns the {@link Class} of the inner resource this wraps.
     */
    @NonNull
    Class<Z> getResourceClass();

    /**
     * Returns the wrapped resource.
     */
    @NonNull
    Z get();

    /**
     * Cleans up or recycles internal resources.
     */
    void recycle();

}
