package app.gallery.experiment

import mobi.garlavel.gallery_new.NewGalleryFragment

/**
 * The gallery fragment's ExperimentView: the experiment settings joined to the fragment they may
 * change.
 */
class ExperimentViewImpl(
    experimentManager: ExperimentManager,
    fragment: NewGalleryFragment
) : ExperimentView
