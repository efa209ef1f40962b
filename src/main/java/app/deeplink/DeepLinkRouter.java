/*
 * Routes an incoming intent's data URI to an Intent through DeepLinkParser objects and reports the
 * outcome to a RouteCallback. The handlers list, holding only the injected
 * CompositeDeepLinkParser, is tried first, and DeepLinkResolver is the fallback that also resolves
 * short links through their af_dp target. A resolved intent gets a default action, the URI as
 * data, the incoming extras and the incoming flags.
 */
package app.deeplink;

import javax.inject.Inject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeepLinkRouter {
    private final DeepLinkResolver resolver;
    private final List<DeepLinkParser> handlers;

    public interface RouteCallback {
        void onIntentResolved(Intent intent);

        void onFailure();
    }

    @Inject
    public DeepLinkRouter(DeepLinkResolver deepLinkResolver, CompositeDeepLinkParser composite) {
        this.resolver = deepLinkResolver;
        ArrayList arrayList = new ArrayList(1);
        this.handlers = arrayList;
        arrayList.add(composite);
    }

    private Intent copyFlags(@NonNull Intent source, @Nullable Intent target) {
        if (target == null) {
            return null;
        }
        // setFlags replaces rather than merges, so any flags a parser set are dropped in favor of
        // the source intent's.
        target.setFlags(source.getFlags());
        return target;
    }

    @Nullable
    private Intent buildIntent(DeepLinkParser parser, Context context, Uri data, @Nullable Bundle bundle, boolean forceViewIntent) {
        Intent intent = parser.createIntent(data, context);
        if (intent != null) {
            if (intent.getAction() == null) {
                // A parser's own action is kept; otherwise forceViewIntent picks the standard VIEW
                // action or the custom ACTION_FOLLOW_LINK string.
                intent.setAction(forceViewIntent ? "android.intent.action.VIEW" : "ACTION_FOLLOW_LINK");
            }
            // Data is filled in when missing; setDataAndType keeps a type the parser set (setData clears it).
            if (intent.getData() == null) {
                intent.setDataAndType(data, intent.getType());
            }
            if (bundle != null) {
                // Incoming extras are added after the parser's, so on a key clash the incoming
                // value wins.
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    public boolean isDeepLinkIntent(Intent intent) {
        Uri data = intent.getData();
        return data != null && isDeepLink(data);
    }

    public boolean isDeepLink(Uri data) {
        if (data != null) {
            // Short links count as deep links before any pattern check, even if their af_dp target
            // would not resolve.
            if (DeepLinkResolver.isOneLinkShort(data)) {
                return true;
            }
            if (!resolver.canHandle(data)) {
                Iterator<DeepLinkParser> iterator = this.handlers.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().canHandle(data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }


    public void route(Activity activity, Intent intent, boolean viewAction, RouteCallback callback) {
        Uri data = intent.getData();
        // Without data, neither callback method is called.
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getHost())) {
            callback.onFailure();
            return;
        }
        Bundle extras = intent.getExtras();
        Intent resolved = null;
        Iterator<DeepLinkParser> iterator = this.handlers.iterator();
        while (iterator.hasNext()) {
            DeepLinkParser handler = iterator.next();
            // The first handler that claims the URI ends the search even if its intent is null,
            // and the resolver then gets a chance below.
            if (handler.canHandle(data)) {
                resolved = buildIntent(handler, activity, data, extras, viewAction);
                break;
            }
        }

        if (resolved == null) {
            // The af_dp target goes to the resolver without a canHandle check, so a null intent
            // there ends in onFailure.
            if (DeepLinkResolver.isOneLinkShort(data)) {
                Uri extracted = DeepLinkResolver.extractAfDeepLink(data);
                resolved = buildIntent(this.resolver, activity, extracted, extras, viewAction);
            } else if (this.resolver.canHandle(data)) {
                resolved = this.buildIntent(this.resolver, activity, data, extras, viewAction);
            }
        }

        if (resolved != null) {
            callback.onIntentResolved(copyFlags(intent, resolved));
        } else {
            callback.onFailure();
        }
    }
}
