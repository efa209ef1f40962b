/*
 * Static setters that each write one dependency into a field of a PublishGifService instance: the
 * application context, the notification channel registrar, a provider of
 * NotificationManagerCompat, the privacy controller, the publication content cache and the publish
 * notification helper. The target fields are not private, so these setters must stay in the same
 * package. No argument is checked, so a null is stored as given and fails only when the service
 * uses that field. The calls are independent of each other and can run in any order.
 */
package com.common.studio.publish;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import push.PublishNotificationHelper;
import app.privacy.PrivacyController;
import app.studio.publish.PublicationContentCache;

import providers.InstanceProvider;

import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;

public final class PublishGifServiceInjector {
    public static void injectContext(PublishGifService injectionTarget, Context context) {
        injectionTarget.appContext = context;
    }

    public static void injectChannelFactory(PublishGifService injectionTarget, NotificationChannelRegistrar channelFactory) {
        injectionTarget.notificationChannelManager = channelFactory;
    }

    public static void injectNotificationProvider(PublishGifService injectionTarget, InstanceProvider<NotificationManagerCompat> provider) {
        injectionTarget.notificationManagerProvider = provider;
    }

    public static void injectConsentManager(PublishGifService injectionTarget, PrivacyController consentManager) {
        injectionTarget.gdprSettings = consentManager;
    }

    public static void injectPublicationStatusReporter(PublishGifService injectionTarget, PublicationContentCache publicationStatusReporter) {
        injectionTarget.publishErrorReporter = publicationStatusReporter;
    }

    public static void injectPublishRepository(PublishGifService injectionTarget, PublishNotificationHelper notificationHelper) {
        injectionTarget.publishNotifier = notificationHelper;
    }
}
