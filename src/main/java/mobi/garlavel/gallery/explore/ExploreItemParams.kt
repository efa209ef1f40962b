package mobi.garlavel.gallery.explore

import android.os.Parcelable

/**
 * What an explore item screen (a tag's gallery or grid, a compilation) is opened for; passed as
 * the "ExploreItemParams" fragment argument, so each kind parcels its own fields.
 */
abstract class ExploreItemParams : Parcelable
