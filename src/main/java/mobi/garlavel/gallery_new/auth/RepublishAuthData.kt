package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/** A republish of [content] asked for while signed out, to be done once signed in. */
class RepublishAuthData(content: GarlaVel) : GalleryAuthData(content)
