/*
 * Shorts item interface that adds no members beyond ViewAttachable.
 */
package app.shorts.base

import ui.view.base.ViewAttachable

interface ShortsItemBase : ViewAttachable
