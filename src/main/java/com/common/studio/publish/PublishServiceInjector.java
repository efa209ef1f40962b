/*
 * Static setters that each write one dependency into a field of a PublishService instance: the
 * notification channel registrar, a NotificationManagerCompat provider, the privacy controller, a
 * ProfileMenuFlags stored as taskRepository, the publication content cache and the publish
 * notification helper. The fields are not private, so these setters must stay in this package.
 * Nothing is checked for null, so a missing dependency surfaces only when the service touches that
 * field. The calls don't depend on one another's order.
 */
package com.common.studio.publish;

import androidx.core.app.NotificationManagerCompat;

import push.PublishNotificationHelper;
import app.privacy.PrivacyController;
import app.profile.ProfileMenuFlags;
import app.studio.publish.PublicationContentCache;

import providers.InstanceProvider;

import mobi.garlavel.notifications.channels.NotificationChannelRegistrar;

public final class PublishServiceInjector {
    public static void injectChannelFactory(PublishService injectionTarget, NotificationChannelRegistrar channelFactory) {
        injectionTarget.channelFactory = channelFactory;
    }

    public static void injectNotificationProvider(PublishService injectionTarget, InstanceProvider<NotificationManagerCompat> provider) {
        injectionTarget.notificationProvider = provider;
    }

    public static void injectConsentManager(PublishService injectionTarget, PrivacyController consentManager) {
        injectionTarget.consentManager = consentManager;
    }

    public static void injectTaskRepository(PublishService injectionTarget, ProfileMenuFlags taskRepository) {
        injectionTarget.taskRepository = taskRepository;
    }

    public static void injectPublicationStatusReporter(PublishService injectionTarget, PublicationContentCache publicationStatusReporter) {
        injectionTarget.publicationStatusReporter = publicationStatusReporter;
    }

    public static void injectPublishRepository(PublishService injectionTarget, PublishNotificationHelper notificationHelper) {
        injectionTarget.publishRepository = notificationHelper;
    }
}
