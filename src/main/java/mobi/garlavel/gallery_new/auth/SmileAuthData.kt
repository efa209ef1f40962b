package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/** A smile given to [content] while signed out, to be given once signed in. */
class SmileAuthData(content: GarlaVel) : GalleryAuthData(content)
