/*
 * Marker interface for shorts items, adding nothing beyond ViewAttachable.
 */
package app.shorts.base

import ui.view.base.ViewAttachable

interface ShortsItemMarker : ViewAttachable
