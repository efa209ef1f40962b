/*
 * Declares the background Google initialization experiment by its key alone and adds nothing to
 * VariantFeature.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class BackgroundGoogleInitExperiment :
    VariantFeature("2022_05_17_background_thread_google_initialization_android")
