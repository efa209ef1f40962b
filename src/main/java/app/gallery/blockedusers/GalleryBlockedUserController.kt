package app.gallery.blockedusers

import javax.inject.Inject

/**
 * The gallery's link to the reader's block list: the gallery holds one so that posts of a user
 * blocked from it can be marked (see app.gif isBlockedUserContent) without the gallery asking the
 * block list itself.
 */
class GalleryBlockedUserController @Inject constructor()
