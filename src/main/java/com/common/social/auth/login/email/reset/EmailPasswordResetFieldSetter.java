package com.common.social.auth.login.email.reset;

import analytics.AnalyticsTracker;

public final class EmailPasswordResetFieldSetter {
    public static void setAnalyticsTracker(EmailPasswordResetActivity target, AnalyticsTracker field) {
        target.analyticsTracker = field;
    }
}
