package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/**
 * What a signed-out user tried to do to a post in a gallery before being sent to sign in; once
 * signed in, the gallery reads it back and finishes the action on [content].
 */
abstract class GalleryAuthData(val content: GarlaVel)
