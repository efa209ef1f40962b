package feed.merge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * target is nullable; GarlaVelMerger treats a null or empty target as nothing to check against.
 */
public interface ListMerger<T> {

    /**
     * @param source - source list
     * @param target - target list
     * @return merged list
     */
    List<T> merge(@NonNull List<T> source, @Nullable List<T> target);
}
