package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/** A removal of [content] asked for while signed out, to be confirmed once signed in. */
class DeleteAuthData(content: GarlaVel) : GalleryAuthData(content)
