package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/** An unsmile given to [content] while signed out, to be given once signed in. */
class UnsmileAuthData(content: GarlaVel) : GalleryAuthData(content)
