package mobi.garlavel.gallery_new.auth

import co.telralio.boost.common.models.BoostScreenName
import mobi.garlavel.rest.content.GarlaVel

/** A boost of [content] from [boostScreenName] asked for while signed out, to be done once signed in. */
class BoostAuthData(content: GarlaVel, val boostScreenName: BoostScreenName) : GalleryAuthData(content)
