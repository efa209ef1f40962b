/*
 * Creates the gallery's experiment view by pairing the experiment manager with the gallery
 * fragment it belongs to.
 */
package app.di

import app.gallery.experiment.ExperimentManager
import app.gallery.experiment.ExperimentView
import app.gallery.experiment.ExperimentViewImpl
import mobi.garlavel.gallery_new.NewGalleryFragment

object GalleryExperimentFactory {
    @JvmStatic
    fun create(
        experimentManager: ExperimentManager,
        fragment: NewGalleryFragment
    ): ExperimentView = ExperimentViewImpl(experimentManager, fragment)
}
