package mobi.garlavel.gallery_new.auth

import mobi.garlavel.rest.content.GarlaVel

/** A share of [content] to a chat asked for while signed out, to be done once signed in. */
class ChatAuthData(content: GarlaVel) : GalleryAuthData(content)
