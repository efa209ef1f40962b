package app.gallery.experiment

/**
 * The part of a gallery screen that an experiment may change; app.di.GalleryExperimentFactory
 * builds one for each gallery fragment, and the fragment keeps it as long as its view.
 */
interface ExperimentView
