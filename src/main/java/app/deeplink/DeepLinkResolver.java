/*
 * Recognizes app deep links by testing the URI string against pattern sets from DeepLinkPatterns
 * through LinkMatcher, and turns a recognized link into an Intent for MenuActivity. canHandle and
 * createIntent check the same link kinds, and createIntent tries them in a fixed order, so a URI
 * that matches several sets is handled as the first. Content, gallery, tag and profile links put
 * an "intent.type" string and a payload into the intent, while chat, studio and feed links lean on
 * the injected collaborators. The static helpers unwrap short links whose real target is in the
 * af_dp query parameter.
 */
package app.deeplink;

import javax.inject.Inject;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.main.MenuActivity;

import app.chat.criteria.ChatEnabledCriterion;

import safemode.StoreSafeModeCriterion;

import mobi.garlavel.gallery.MonoGalleryIntentInfo;

import app.feed3.FeedTypeProvider;

import app.chat.blocked.ChatFeatures;

import studio.StudioNavigator;

import app.core.Intents;

import mobi.garlavel.menu.MenuItem;

public class DeepLinkResolver implements DeepLinkParser {
    private final DeepLinkPatterns linkConfig;
    private final LinkMatcher matcher = LinkMatcher.INSTANCE;

    private final ChatEnabledCriterion loginState;
    private final ChatFeatures flags;
    private final FeedTypeProvider navigator;
    private final StoreSafeModeCriterion authState;
    private final StudioNavigator taskRunner;

    @Inject
    public DeepLinkResolver(DeepLinkPatterns deepLinkConfig, ChatEnabledCriterion chatEnabledCriterion, ChatFeatures chatFeatures, FeedTypeProvider feedTypeProvider, StoreSafeModeCriterion storeSafeModeCriterion, StudioNavigator contentSaver) {
        this.linkConfig = deepLinkConfig;
        this.loginState = chatEnabledCriterion;
        this.flags = chatFeatures;
        this.navigator = feedTypeProvider;
        this.authState = storeSafeModeCriterion;
        this.taskRunner = contentSaver;
    }

    @Override
    public boolean canHandle(@NonNull Uri uri) {
        // Tag links count only while authState.isEnabled() is false; createIntent does not repeat
        // that check, so a tag link passed straight to it still yields a tag intent.
        return isContentLink(uri) || isGalleryLink(uri) || isStudioLink(uri) || (isTagLink(uri) && !authState.isEnabled()) || isProfileLink(uri) || isChatLink(uri) || isPaywallLink(uri) || isFeedLink(uri);
    }

    @Override
    @Nullable
    public Intent createIntent(@NonNull Uri uri, @NonNull Context context) {
        // The order is content, gallery, studio, tag, profile, chat, paywall, feed; null comes
        // back when nothing matches or when a content, gallery or tag ID extracts as empty.
        boolean isContentLink = isContentLink(uri);
        if (isContentLink || isGalleryLink(uri)) {
            String extractContentId = isContentLink ? extractContentId(uri) : extractGalleryId(uri);
            if (!TextUtils.isEmpty(extractContentId)) {
                String queryParameter = uri.getQueryParameter(DeepLinkPatterns.getCommentIdKeyShared());
                String queryParameter2 = uri.getQueryParameter(DeepLinkPatterns.getRootIdKeyShared());
                // The IDs are arranged by whether a root is present: with root r1 and comment c1
                // the info gets (id, r1, c1); with only comment c1 it gets (id, c1, null); with
                // neither, both are null.
                String str2 = queryParameter2 != null ? queryParameter : null;
                if (queryParameter2 == null) {
                    queryParameter2 = queryParameter;
                }
                Intent intent = new Intent(context, MenuActivity.class);
                intent.putExtra("intent.payload", new MonoGalleryIntentInfo(extractContentId, queryParameter2, str2, 0));
                intent.putExtra("intent.type", "intent.type.content");
                intent.putExtra("intent.nonmenu.fragment", true);
                return intent;
            }
        } else if (isStudioLink(uri)) {
            return createStudioIntent(context);
        } else {
            if (isTagLink(uri)) {
                String extractTagName = extractTagName(uri);
                if (!TextUtils.isEmpty(extractTagName)) {
                    Intent intent2 = new Intent(context, MenuActivity.class);
                    intent2.putExtra("intent.payload", extractTagName);
                    intent2.putExtra("intent.type", "intent.type.tag");
                    intent2.putExtra("intent.nonmenu.fragment", true);
                    return intent2;
                }
            } else if (isProfileLink(uri)) {
                // Unlike content and tag links, the profile ID is not checked for emptiness, so
                // the payload can be null or empty.
                Intent intent3 = new Intent(context, MenuActivity.class);
                intent3.putExtra("intent.nonmenu.fragment", true);
                intent3.putExtra("intent.type", "intent.type.profile");
                intent3.putExtra("intent.payload", extractProfileId(uri));
                return intent3;
            } else if (isChatLink(uri)) {
                // Group 2 of the first matching community pattern becomes the chat name.
                return createChatIntent(context, matcher.findFirstGroup(uri.toString(), linkConfig.getCommunityPatterns(), 2));
            } else if (!isPaywallLink(uri)) {
                if (isFeedLink(uri)) {
                    // The feed type is read from FeedTypeProvider at call time.
                    return Intents.createMenuIntent(context, navigator.getFeedType());
                }
                return null;
            } else {
                Intent intent4 = new Intent(context, MenuActivity.class);
                intent4.putExtra("intent.nonmenu.fragment", true);
                String key = "FROM_DEEPLINK_ELEMENT";
                if (intent4.hasExtra(key)) {
                    intent4.putExtra(key, intent4.getBooleanExtra("FROM_DEEPLINK_ELEMENT", false));
                }
                intent4.putExtra("intent.type", "intent.type.paywall");
                return intent4;
            }
        }
        return null;
    }

    private Intent createStudioIntent(Context context) {

        // Returns whatever StudioNavigator.resolveIntent returns when given a supplier of the
        // plain studio intent.
        return taskRunner.resolveIntent(() -> new Intent(context, MenuActivity.class)
                .putExtra("intent.type", "intent.type.studio")
                .putExtra("intent.nonmenu.fragment", true));
    }

    private Intent createChatIntent(Context context, String str) {
        // The chat screen opens only when both ChatEnabledCriterion and ChatFeatures.isBaseEnabled
        // allow it; otherwise the link falls back to the same menu intent a feed link gets.
        boolean z = this.loginState.isEnabled() && this.flags.isBaseEnabled();
        if (z) {
            // setFlags replaces any flags, and when this runs through DeepLinkRouter.route,
            // copyFlags later overwrites them with the incoming intent's flags.
            Intent flags = new Intent(context, MenuActivity.class).setFlags(67108864);
            flags.putExtra("intent.start_fragment", (java.io.Serializable) MenuItem.CHATS);
            flags.putExtra("PARAM_CHAT_NAME", str);
            flags.putExtra("PARAM_CHAT_FROM_LINK", true);
            return flags;
        }
        return Intents.createMenuIntent(context, this.navigator.getFeedType());
    }

    public String extractContentId(Uri uri) {
        return this.matcher.findFirstGroup(uri.toString(), this.linkConfig.getFunPatterns(), 2);
    }

    /**
     * Passes 6 to findFirstGroup where the other extractors pass 2.
     */
    @Nullable
    public String extractGalleryId(Uri uri) {
        return this.matcher.findFirstGroup(uri.toString(), this.linkConfig.getMediaPatterns(), 6);
    }

    private String extractTagName(Uri uri) {
        return this.matcher.findFirstGroup(uri.toString(), this.linkConfig.getTagPatterns(), 2);
    }

    private String extractProfileId(Uri uri) {
        return this.matcher.findFirstGroup(uri.toString(), this.linkConfig.getUserPatterns(), 2);
    }

    public boolean isContentLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getFunPatterns());
    }

    public boolean isGalleryLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getMediaPatterns());
    }

    protected boolean isChatLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getCommunityPatterns());
    }

    private boolean isTagLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getTagPatterns());
    }

    protected boolean isStudioLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getStudioPatterns());
    }

    private boolean isProfileLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getUserPatterns());
    }

    /**
     * Either of two pattern sets leads to the paywall.
     */
    private boolean isPaywallLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getSubsPagePatterns()) || this.matcher.matchesAny(uri.toString(), this.linkConfig.getAlvaNoPatterns());
    }

    private boolean isFeedLink(Uri uri) {
        return this.matcher.matchesAny(uri.toString(), this.linkConfig.getHomePatterns());
    }

    /**
     * True only for that one host with a non-empty af_dp parameter; TextUtils.equals compares
     * exactly, so subdomains or other casing do not match.
     */
    public static boolean isOneLinkShort(Uri uri) {
        return TextUtils.equals("links.onelink.example", uri.getHost()) && !TextUtils.isEmpty(uri.getQueryParameter("af_dp"));
    }

    public static Uri extractAfDeepLink(Uri uri) {
        // Expects af_dp to be present, as isOneLinkShort ensures; the nested link is parsed with
        // no further checks.
        return Uri.parse(uri.getQueryParameter("af_dp"));
    }
}
