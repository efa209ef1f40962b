/*
 * Writes an analytics sender straight into a reset activity's package-visible injected field.
 */
package com.common.social.auth.login.email.reset;

import app.analytics4.AnalyticsEventSender;

public final class EmailPasswordResetFieldSetter {
    public static void setAnalyticsTracker(EmailPasswordResetActivity target, AnalyticsEventSender field) {
        target.analyticsTracker = field;
    }
}
