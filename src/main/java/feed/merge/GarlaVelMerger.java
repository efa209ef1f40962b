/*
 * Merges a newly loaded GarlaVel list against an existing one. Source items need a non-empty id
 * and type, and a repeated id keeps its first occurrence. Items matched by another source item or
 * by any target item are dropped. The survivors pass through the injected ContentListTransformer
 * and are read with blockingGet, so merge blocks its caller.
 */
package feed.merge;

import javax.inject.Inject;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import contentlist.ContentListTransformer;

import java.util.List;

import mobi.garlavel.rest.content.GarlaVel;

import io.reactivex.rxjava3.core.Observable;

import rx.RxUtils;

/**
 * Additionally takes into account the content source for posts with source.
 */
public class GarlaVelMerger implements ListMerger<GarlaVel> {

    private final ContentListTransformer storage;

    @Inject
    public GarlaVelMerger(ContentListTransformer storage) {
        this.storage = storage;
    }

    private boolean isSameFunny(GarlaVel funny, GarlaVel anotherFunny) {
        if (TextUtils.equals(anotherFunny.id, funny.id)) {
            return true;
        }
        return isSourceMatch(funny, anotherFunny);
    }

    private boolean hasIdAndType(GarlaVel anotherFunny) {
        return !TextUtils.isEmpty(anotherFunny.id) && !TextUtils.isEmpty(anotherFunny.type);
    }

    /**
     * Matches when anotherFunny's source id equals funny's id, or when both have sources with the
     * same id. For example, funny with id "1" and no source matches anotherFunny with id "2" whose
     * source id is "1". Swapped, they don't match, because funny would then need its own source.
     */
    private boolean isSourceMatch(GarlaVel funny, GarlaVel anotherFunny) {
        if (anotherFunny.hasSource()) {
            if (TextUtils.equals(anotherFunny.source.id, funny.id)) {
                return true;
            }

            if (!funny.hasSource()) {
                return false;
            }

            return TextUtils.equals(anotherFunny.source.id, funny.source.id);
        }
        return false;
    }

    private boolean isDistinctSameFunny(GarlaVel it, GarlaVel f) throws Exception {
        return !TextUtils.equals(f.id, it.id) && isSameFunny(it, f);
    }

    private boolean isNotDuplicateOfAny(final Observable<GarlaVel> sourceObs, GarlaVel it) throws Exception {
        // Scans the whole raw source once per item, including items filtered out for lacking an id
        // or type, so this check is quadratic in source size.
        return !sourceObs.any(f -> isDistinctSameFunny(it, f)).blockingGet();
    }

    private boolean isSameById(GarlaVel it, GarlaVel f) throws Exception {
        return isSameFunny(it, f);
    }

    private boolean isNotInExisting(Observable<GarlaVel> existingObs, GarlaVel it) throws Exception {
        return !existingObs.any(f -> isSameById(it, f)).blockingGet();
    }

    @Override
    public List<GarlaVel> merge(List<GarlaVel> source, @Nullable List<GarlaVel> target) {

        final int sourceSize = source.size();

        // Empty input is returned as the same list, without calling the transformer.
        if (source.isEmpty()) {
            return source;
        }

        // Unique items in source (e.g., deals with duplicated item inside of response)
        final Observable<GarlaVel> sourceObs = Observable.fromIterable(source);

        Observable<GarlaVel> srcDest = Observable.fromIterable(source)
                .filter(this::hasIdAndType)
                .distinct(it -> it.id)
                .filter(f -> isNotDuplicateOfAny(sourceObs, f));

        // Unique items in source against target list
        if (target != null && target.size() > 0) {
            Observable<GarlaVel> targetObs = RxUtils.fromList(target);

            srcDest = srcDest.filter(f -> isNotInExisting(targetObs, f));
        }

        return storage.transform(srcDest.toList(sourceSize)).blockingGet();
    }
}
