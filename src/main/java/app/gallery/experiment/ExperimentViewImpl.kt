package app.gallery.experiment

import mobi.garlavel.gallery_new.NewGalleryFragment

/**
 * The gallery fragment's ExperimentView: the experiment settings joined to the fragment they may
 * change. Written because GalleryExperimentFactory builds it and the tree lacked it.
 */
class ExperimentViewImpl(
    private val experimentManager: ExperimentManager,
    private val fragment: NewGalleryFragment
) : ExperimentView
