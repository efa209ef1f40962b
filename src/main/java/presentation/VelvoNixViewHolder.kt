package presentation

import android.view.View
import featurestore.FeaturesInfoStore

/**
 * The features info sheet's view as its controller binds it: wraps the inflated
 * dialog_features_info layout. The controller calls no view member yet, so it holds only the root.
 */
class VelvoNixViewHolder(val view: View) : FeaturesInfoStore
