package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/**
 * A sign-in result that carries no gallery action (cancelled, or started without one): the
 * gallery's result streams read every result of the auth request, so this one must pass their type
 * filters without matching any action.
 */
class NoAuthData : GalleryAuthData(GarlaVel())
