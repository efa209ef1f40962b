/*
 * Owns one RecycledViewPool with per-type caps set at construction from
 * RecyclerPoolAdjustmentParams, with a cap of zero for several types. prefillPool creates holders
 * through ViewHolderRouter and puts them into the pool before any are needed. GalleryView installs
 * the pool with getPool, and clear empties it.
 */
package app.gallery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.experiments2.FeatureSettings;
import mobi.garlavel.app.features.params.RecyclerPoolAdjustmentParams;
import ui.nativead.holder.BaseAdViewHolder;
import viewholder.ViewHolderRouter;

public class GalleryViewPool {

    private final RecyclerView.RecycledViewPool pool;
    private final ViewHolderRouter itemFactory;

    private final RecyclerPoolAdjustmentParams adjustmentParams;

    public GalleryViewPool(ViewHolderRouter itemFactory, FeatureSettings settings) {
        // Caps are read once here, so later changes to the settings do not reach this pool.
        adjustmentParams = settings.getRecyclerPoolAdjustmentParams2();
        this.itemFactory = itemFactory;
        pool = new RecyclerView.RecycledViewPool();

        configurePoolSizes();
    }

    // Per view type pool limits; 0 disables recycling for that type
    private void configurePoolSizes() {

        // Types 2 and 4 share the poster size, and types 100 to 102 share the video size; each
        // value is cast to int.
        pool.setMaxRecycledViews(2, (int)adjustmentParams.getPosterPoolSize());

        pool.setMaxRecycledViews(4, (int)adjustmentParams.getPosterPoolSize());

        // With a cap of zero, released holders of that type are dropped instead of kept.
        pool.setMaxRecycledViews(200, 0);

        pool.setMaxRecycledViews(100, (int)adjustmentParams.getVideoPoolSize());

        pool.setMaxRecycledViews(101, (int)adjustmentParams.getVideoPoolSize());

        pool.setMaxRecycledViews(102, (int)adjustmentParams.getVideoPoolSize());

        pool.setMaxRecycledViews(600, (int)adjustmentParams.getNativePoolSize());
        pool.setMaxRecycledViews(309, 0);

        pool.setMaxRecycledViews(300, 0);
        pool.setMaxRecycledViews(301, 0);
        pool.setMaxRecycledViews(304, 0);
        pool.setMaxRecycledViews(307, 0);

        pool.setMaxRecycledViews(316, 0);
        pool.setMaxRecycledViews(315, 0);
        pool.setMaxRecycledViews(317, 0);


        pool.setMaxRecycledViews(500, 0);

        pool.setMaxRecycledViews(0, 0);
    }

    public void clear() {
        pool.clear();
    }

    public RecyclerView.RecycledViewPool getPool() {
        return pool;
    }

    public void prefillPool(ViewGroup recyclerView) {
        // putRecycledView discards a holder once its type's cap is reached, so the three type-2
        // holders are kept only if the poster cap is at least 3.
        addRecycledHolder(recyclerView, 2);
        addRecycledHolder(recyclerView, 2);
        addRecycledHolder(recyclerView, 2);

        addRecycledHolder(recyclerView, 600);
        addRecycledHolder(recyclerView, 100);
        addRecycledHolder(recyclerView, 101);
        addRecycledHolder(recyclerView, 102);
    }

    private void addRecycledHolder(ViewGroup recyclerView, int viewType) {
        // The holder is created with recyclerView as its parent but is not attached to it.
        BaseAdViewHolder holder = itemFactory.createViewHolder(viewType, recyclerView);
        pool.putRecycledView(holder);
    }
}
