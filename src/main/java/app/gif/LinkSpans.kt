/*
 * Builds regex patterns for share links, one per share host, once when the object is first used,
 * then finds, measures and styles those links in text. Matches from all patterns are merged into
 * text order through one sorted map. The styling methods take the resulting spans and attach
 * clickable, color and appearance spans to a Spannable. Media patterns record which capture group
 * holds the content id, while profile patterns carry no group index because they are only
 * measured.
 */
package app.gif

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import ads3.InteractorLocator
import app.comments.listeners.ReplyListener
import app.comments.listeners.UserListener
import app.comments.ui.MentionClickableSpan
import app.logging.SoftAssertions
import resources.ResourceProvider
import co.briroto.x.R
import comments.content.ContentLinkSpan2
import comments.content.UrlSpan
import comments.content.UserSpan
import mobi.garlavel.comments.ContentLinkSpan
import mobi.garlavel.comments.utils.MentionSpan
import java.util.ArrayList
import java.util.TreeMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Provides a set of functions for managing link spans in the text.
 * Supports media content links (`ContentLinkSpan`) and user profile links (`UserSpan`).
 * It includes methods to find links, measure their length, build link spans, and apply
 * different styles, colors, and clickable links within a [android.text.Spannable].
 */
object LinkSpans {
    /**
     * Fun links come first, then picture, video, meme and gif links, with one pattern per host in
     * host order.
     */
    private val mediaPatterns: List<ContentParseData>
    private val profilePatterns: List<ProfileParseData>

    /**
     * Runs on first access to the object, so the interactor must be reachable by then; the share
     * host list is fetched once per pattern family.
     */
    init {
        val mediaContentPatterns: MutableList<ContentParseData> = ArrayList()
        val mediaShareHosts: List<String> = InteractorLocator.getInteractor().getShareHosts()
        val funParse: MutableList<ContentParseData> =
            ArrayList(mediaShareHosts.map { host ->
                ContentParseData(
                    Pattern.compile("(^|\\b)(?:https?|xshorts)://$host/fun/(\\w{1,9})(\\?s=(f|t|g|fm|k|w|s|e|u|cl))?"),
                    2
                )
            })
        mediaContentPatterns.addAll(funParse)
        val picturesShareHosts: List<String> = InteractorLocator.getInteractor().getShareHosts()
        // Group 4 is the id. The greedy (\S*-)? takes any slug up to the last hyphen before
        // whitespace, so .../video/funny-cat-XyZ9 yields XyZ9.
        val picturesParse: MutableList<ContentParseData> =
            ArrayList(picturesShareHosts.map { host ->
                ContentParseData(
                    Pattern.compile("(^|\\b)(?:https?|xshorts)://$host/(picture|video|meme|gif)/(\\S*-)?(\\w{1,9})(\\?s=(f|t|g|fm|k|w|s|e|u|cl))?"),
                    4
                )
            })
        mediaContentPatterns.addAll(picturesParse)
        mediaPatterns = mediaContentPatterns.toList()

        val userNamePatterns: MutableList<ProfileParseData> = ArrayList()
        val userShareHosts: List<String> = InteractorLocator.getInteractor().getShareHosts()
        // Group 2 is a name of 4 to 25 letters, digits or underscores, so user/ab does not match
        // because the name needs at least four characters.
        val userNameParse: MutableList<ProfileParseData> =
            ArrayList(userShareHosts.map { host ->
                ProfileParseData(Pattern.compile("(^|\\b)(?:https?|xshorts)://$host/user/([0-9a-zA-Z_]{4,25})(\\?s=(f|t|g|fm|k|w|s|e|u|cl))?")
                )
            })
        userNamePatterns.addAll(userNameParse)
        profilePatterns = userNamePatterns.toList()
    }

    /**
     * Gives shared access to the compiled pattern, so findLinks can scan media and profile
     * patterns alike.
     */
    interface LinkPattern {
        fun pattern(): Pattern
    }

    /**
     * contentIdGroup is the capture group that buildContentLink reads as the content id: 2 for fun
     * links and 4 for picture-type links.
     */
    data class ContentParseData(private val pattern: Pattern, val contentIdGroup: Int) : LinkPattern {
        override fun pattern(): Pattern {
            return pattern
        }
    }

    data class ProfileParseData(private val pattern: Pattern) : LinkPattern {
        override fun pattern(): Pattern {
            return pattern
        }
    }

    /**
     * Picks the clickable span by the link's runtime type; a listener of the wrong type is cast to
     * null rather than failing, and mentionColor reaches only the mention span.
     */
    private fun createSpan(
        complexLink: UrlSpan,
        clickListener: Any?,
        mentionColor: Int? = null,
    ): ClickableSpan {
        return when (complexLink) {
            is ContentLinkSpan2 ->
                ContentLinkSpan(complexLink, clickListener as? ReplyListener)

            is UserSpan -> MentionClickableSpan(
                complexLink,
                clickListener as? UserListener,
                mentionColor
            )

            else -> URLSpan(complexLink.url)
        }
    }

    /**
     * Scans the text with each pattern and keys every match by its start offset in a TreeMap, so
     * results come back in text order whichever pattern found them. A later match at the same
     * offset replaces an earlier one, which also collapses duplicates from repeated hosts. A count
     * of -1 means no limit, a count at or above the number of links returns all of them, and 0
     * returns none; any other negative count makes subList throw. For example, matches at offsets
     * 12 and 3 with count 1 return only the one at 3.
     */
    private fun <P : LinkPattern, T> findLinks(
        text: String,
        patterns: List<P>,
        count: Int,
        getLink: (m: Matcher, p: P) -> T,
    ): List<T> {
        val links: TreeMap<Int, T> = TreeMap()
        patterns.forEach { p ->
            val matcher = p.pattern().matcher(text)
            while (matcher.find()) {
                links.put(matcher.start(), getLink(matcher, p))
            }
        }
        val values: List<T> = links.values.toList()
        return if (count != -1 && count < values.size) {
            values.subList(0, count)
        } else {
            values
        }
    }

    /**
     * The span gets the full matched text, its start and end offsets, the id from searchGroup and
     * the two ids passed in; the id group is not optional in either media pattern, so it is set on
     * every match.
     */
    private fun buildContentLink(
        contentId: String,
        commentId: String,
        m: Matcher,
        searchGroup: Int,
    ): ContentLinkSpan2 {
        return ContentLinkSpan2(
            m.group(),
            m.start(),
            m.end(),
            m.group(searchGroup)!!,
            contentId,
            commentId
        )
    }

    private fun buildContentLinkFromData(
        contentId: String,
        commentId: String,
        m: Matcher,
        data: ContentParseData,
    ): ContentLinkSpan2 {
        return buildContentLink(contentId, commentId, m, data.contentIdGroup)
    }

    /**
     * Returns the length of the matches joined with the default ", " separator, so links of 20 and
     * 25 characters measure 20 + 2 + 25 = 47, and no links give 0.
     */
    private fun countLinkChars(text: String, patterns: List<LinkPattern>, count: Int): Int {
        val mathedLinks = findLinks(text, patterns, count) { m, p ->
            matchedText(m, p)
        }
        val joined = mathedLinks.joinToString()
        return joined.length
    }

    private fun matchedText(m: Matcher, @Suppress("UNUSED_PARAMETER") p: LinkPattern): String {
        return m.group()
    }

    /**
     * getSpans returns every span of the given type that overlaps start..end, and each one is
     * removed from the text.
     */
    @JvmStatic
    fun <T> removeSpans(text: Spannable, start: Int, end: Int, type: Class<T>) {
        val spans: Array<out T> = text.getSpans(start, end, type)
        spans.forEach(text::removeSpan)
    }

    @JvmStatic
    fun applyBoldStyle(spannableText: Spannable, links: List<UrlSpan>) {
        links.forEach { l -> applySpans(spannableText, l.start, l.end, StyleSpan(Typeface.BOLD)) }
    }

    /**
     * Exclusive-exclusive flags keep text typed at either edge out of the span; every object in
     * types is attached over the same range.
     */
    private fun applySpans(text: Spannable, start: Int, end: Int, vararg types: Any?) {
        types.forEach { type -> text.setSpan(type, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /**
     * Each media link becomes a ContentLinkSpan2 tagged with the given content and comment ids,
     * returned in text order and limited by count as in findLinks.
     */
    fun findContentLinks(
        contentId: String,
        commentId: String,
        text: String,
        count: Int,
    ): List<ContentLinkSpan2> {
        return findLinks(text, mediaPatterns, count) { m, data ->
            buildContentLinkFromData(
                contentId,
                commentId,
                m,
                data
            )
        }
    }

    /**
     * Length of the joined media link text; separators count toward it as in countLinkChars.
     */
    fun measureContentLinks(text: String, count: Int): Int {
        return countLinkChars(text, mediaPatterns, count)
    }

    /**
     * The same measurement for profile links.
     */
    fun measureProfileLinks(text: String, count: Int): Int {
        return countLinkChars(text, profilePatterns, count)
    }

    /**
     * Every link gets a clickable span with no mention color, plus the secondary accent color; the
     * when has only an else branch, so no link type is treated differently.
     */
    fun applyLinkColors(
        context: Context,
        spannableText: Spannable,
        links: List<UrlSpan>,
        clickListener: Any?,
    ) {
        links.forEach { l ->
            when (l) {
                else -> {
                    val span = createSpan(
                        l,
                        clickListener,
                        null
                    )
                    applySpans(
                        spannableText,
                        l.start,
                        l.end,
                        span,
                        ForegroundColorSpan(context.getColor(R.color.accent_secondary))
                    )
                }
            }
        }
    }

    /**
     * Every link gets the bold large body text appearance and a clickable span; the info color is
     * used only by mention spans built for UserSpan links.
     */
    fun applyLinkAppearance(
        context: Context,
        spannableText: Spannable,
        links: List<UrlSpan>,
        clickListener: Any?,
    ) {
        links.forEach { l ->
            when (l) {
                else -> applySpans(
                    spannableText,
                    l.start,
                    l.end,
                    TextAppearanceSpan(
                        context,
                        R.style.TelraLio_TextAppearance_BodyLarge_Bold
                    ),
                    createSpan(
                        l,
                        clickListener,
                        context.getColor(R.color.action_info_normal)
                    )
                )
            }
        }
    }

    /**
     * Clears all MentionSpan objects over the whole text first, so repeated calls do not stack
     * them. It then marks each user link with a mention span carrying the user id and an
     * info-colored foreground.
     */
    fun applyMentionSpans(
        context: Context,
        resourcesProvider: ResourceProvider,
        spannableText: Spannable,
        links: List<UserSpan>,
    ) {
        try {
            removeSpans(spannableText, 0, spannableText.length, MentionSpan::class.java)
            links.forEach { l ->
                applySpans(
                    spannableText,
                    l.start,
                    l.end,
                    MentionSpan(
                        context,
                        R.style.TelraLio_TextAppearance_BodyLarge_Bold,
                        l.user.id
                    ),
                    ForegroundColorSpan(resourcesProvider.getColor(R.color.action_info_normal))
                )
            }
        } catch (e: Exception) {
            // Any exception, such as a span range past the text length, is reported as a soft
            // assertion instead of propagating, and links before the failing one keep their spans.
            SoftAssertions.failWithException(e)
        }
    }
}
