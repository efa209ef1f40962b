/*
 * Static setters that fill the five @Inject fields of PublishVideoService: the publish
 * notification helper, notification channel registrar, NotificationManagerCompat provider, privacy
 * controller and publication content cache. The fields are package-visible, so these setters must
 * stay in this package. Arguments are stored without null checks, and a null only fails once
 * onHandleIntent uses the field.
 */
package com.common.studio.publish;

import androidx.core.app.NotificationManagerCompat;

import push.PublishNotificationHelper;
import app.privacy.PrivacyController;
import app.studio.publish.PublicationContentCache;

import providers.InstanceProvider;

import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;

public final class PublishVideoServiceInjector {
    public static void injectChannelFactory(PublishVideoService injectionTarget, NotificationChannelRegistrar channelFactory) {
        injectionTarget.channelFactory = channelFactory;
    }

    public static void injectNotificationProvider(PublishVideoService injectionTarget, InstanceProvider<NotificationManagerCompat> provider) {
        injectionTarget.notificationProvider = provider;
    }

    public static void injectConsentManager(PublishVideoService injectionTarget, PrivacyController consentManager) {
        injectionTarget.consentManager = consentManager;
    }

    public static void injectPublicationStatusReporter(PublishVideoService injectionTarget, PublicationContentCache publicationStatusReporter) {
        injectionTarget.publicationStatusReporter = publicationStatusReporter;
    }

    public static void injectPublishRepository(PublishVideoService injectionTarget, PublishNotificationHelper notificationHelper) {
        injectionTarget.publishRepository = notificationHelper;
    }
}
