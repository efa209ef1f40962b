package app.gallery.feed

import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback

/**
 * Every gallery feed request reports back to the gallery fragment that asked for it; this base ties
 * the REST callback's target to that fragment so the feed callbacks share one type, whatever page
 * payload they load.
 */
abstract class BaseFeedCallback<V> : GarlaVelRestCallback<V, NewGalleryFragment>()
