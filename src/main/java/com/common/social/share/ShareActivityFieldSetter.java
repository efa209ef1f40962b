/*
 * Static setters that write a fragment factory and share parameters directly into a
 * ShareActivity's package-visible injected fields.
 */
package com.common.social.share;

import social.share.ShareFragmentFactory;
import share.ShareParams;

public final class ShareActivityFieldSetter {
    public static void setFragmentFactory(ShareActivity target, ShareFragmentFactory field) {
        target.fragmentFactory = field;
    }

    public static void setShareParams(ShareActivity target, ShareParams field) {
        target.shareParams = field;
    }
}
