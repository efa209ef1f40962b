/*
 * Combines an empty presenter with both shorts item view-attachable interfaces.
 */
package app.shorts.base

import app.presenter.EmptyPresenter

class CombinedShortsItem : EmptyPresenter(), ShortsItemMarker, ShortsItemBase
