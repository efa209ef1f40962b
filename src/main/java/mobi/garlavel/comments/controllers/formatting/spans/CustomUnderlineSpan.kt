package mobi.garlavel.comments.controllers.formatting.spans

import android.text.style.UnderlineSpan

/**
 * The underline a user put on comment text. Its own class keeps it apart from the underline the
 * keyboard puts under the word being composed, so only this one is saved as formatting.
 */
class CustomUnderlineSpan : UnderlineSpan()
