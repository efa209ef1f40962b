/*
 * A base REST callback that leaves most lifecycle hooks empty and does real work in two places. On
 * an error response it checks for an invalid grant. On a success response it marks feed items as
 * the reader's own, hands the data to an optional consumer, and forwards any notifications to a
 * NotificationBus. Subclasses override the empty hooks. onInvalidGrantCallback and onNotification
 * are final.
 */
package mobi.garlavel.rest.retrofit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import target.RestTarget;

import co.milavia.bricks.nets.NetError;
import co.milavia.bricks.nets.rest.RestCallback;

import auth.AuthSessionManager;

import app.notification.NotificationBus;

import mobi.garlavel.rest.content.FunCorpRestError;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.GarlaVelFeed;
import mobi.garlavel.rest.content.RestNotification;

public abstract class GarlaVelRestCallback<V, T extends RestTarget> implements RestCallback<RestResponse<V>, FunCorpRestError, T> {

	/**
	 * Null if the second constructor is given null. onNotification checks for that before use.
	 */
	private final NotificationBus notificationManager;
	/**
	 * Optional. It is set through setResponseDataConsumer and read only in onSuccessResponse.
	 */
	@Nullable
	private ResponseDataConsumer<V> mConsumer;

	public GarlaVelRestCallback() {
		this(NotificationBus.getInstance());
	}

	public GarlaVelRestCallback(NotificationBus notificationManager) {
		this.notificationManager = notificationManager;
	}

	@Override
	public void onCancel(T target) {
	}

	@Override
	public void onError(T target) {
	}

	@Override
	public void onFinish(T target) {
	}

	protected final void onInvalidGrantCallback() {
		AuthSessionManager.getSessionHolder().getInstance();
	}

	@Override
	public void onErrorResponse(T target, int statusCode, @Nullable FunCorpRestError restError) {
		// All three conditions must hold: a parsed error, status 401, and error text exactly
		// invalid_grant. A null error text fails the TextUtils.equals check.
		if (restError != null && statusCode == 401 && TextUtils.equals(restError.error, "invalid_grant")) {
			onInvalidGrantCallback();
		}
	}

	@Override
	public void onNetError(T target, NetError error) {
	}

	protected final void onNotification(@NonNull RestNotification notification, Boolean hasPrev) {
		if (notificationManager != null) {
			notificationManager.notifyListeners(notification, hasPrev);
		}
	}

	@Override
	public void onProgress(T target, int current) {
	}

	@Override
	public void onSuccessResponse(T target, int statusCode, RestResponse<V> response) {
		// A feed's posts are marked as the signed-in reader's own as they come in.
		if (response != null && response.data instanceof GarlaVelFeed) {
			for (GarlaVel content : ((GarlaVelFeed) response.data).getList()) {
				content.markOwnContent(AuthSessionManager.getSessionHolder().getUid());
			}
		}
		// The consumer gets response.data even when it is null, and only after feed items have
		// been marked.
		if (mConsumer != null && response != null) {
			mConsumer.consume(response.data);
		}

		// Notifications are forwarded only after the consumer has run. A response without
		// notifications ends here.
		if (response == null || response.notifications == null) {
			return;
		}

		// For a feed, hasPrev comes from the feed itself. Any other data type sends false.
		if (response.data instanceof GarlaVelFeed) {
			onNotification(response.notifications, ((GarlaVelFeed) response.data).hasPrev());
		} else {
			onNotification(response.notifications, false);
		}
	}

	@Override
	public void onStart(T target) {
	}

	/**
	 * Replaces any earlier consumer, and passing null turns consumption off.
	 */
	public void setResponseDataConsumer(ResponseDataConsumer<V> consumer) {
		this.mConsumer = consumer;
	}
}
