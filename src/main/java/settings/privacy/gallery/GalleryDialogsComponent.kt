/*
 * Declares a component that exposes the gallery dialogs' StatusFlowProvider and also acts as a
 * ComponentHolder.
 */
package settings.privacy.gallery

import app.status.StatusFlowProvider
import app.consent.ComponentHolder

public interface GalleryDialogsComponent : ComponentHolder {
    public val galleryDialogs: StatusFlowProvider
}
