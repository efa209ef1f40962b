/*
 * Turns the touch events on a view into one JSON summary per gesture. handleTouch resets its
 * counters on ACTION_DOWN and, while touching, folds every event into an action mask and a size
 * range. On ACTION_UP it writes resultJson with position, duration, size, view, tool and
 * obscured-window data, and it returns true only for that completed gesture. collectJson hands out
 * the current summary and replaces it with an empty object. Both methods hold the session lock
 * while they use resultJson.
 */
package app.device;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import w10.TouchSession;
import w10.AndroidVersion;

final class TouchTracker extends InputDeviceJson {

  private JSONObject eventDetails;

  private long downTime = 0;
  private long eventTime = 0;
  private int deviceId = -1;
  private int actionMask = 0;

  /**
   * True only between a DOWN and its UP; events outside that window change neither the mask nor
   * the sizes.
   */
  private boolean isTouching = false;
  private float maxSize = 0f;
  /**
   * A gesture that reports no nonzero size ends with maxSize 0 and minSize 1.
   */
  private float minSize = 1f;

  private float downRawX = 0f;
  private float downX = 0f;
  private float downY = 0f;
  private float downRawY = 0f;

  private float upRawX = 0f;
  private float upRawY = 0f;

  /**
   * Never reset, so it counts the gestures completed over the tracker's lifetime.
   */
  private int tapCount = 0;

  private long viewWidth = 0;
  private long viewHeight = 0;

  private int toolType = -1;

  private float toolMajor = 0f;

  private final TouchSession session = new TouchSession();

  private JSONObject resultJson = new JSONObject();

  private int viewId = 0;
  private String resourceName = "";
  private int eventFlags = 0;

  JSONObject collectJson() {
    try {
      session.lock();
      // The reference is returned before the finally block swaps in a new object, so the caller
      // keeps the old summary and the next gesture writes into a fresh one.
      return resultJson;
    } catch (Exception e) {
      return new JSONObject();
    } finally {
      resultJson = new JSONObject();
      session.unlock();
    }
  }

  boolean handleTouch(@NonNull MotionEvent event, @NonNull View view) {

    final int eventActionMasked = event.getActionMasked();
    final int eventActionAtIndex = event.getActionMasked();

    if (eventActionMasked == MotionEvent.ACTION_DOWN) {
      isTouching = true;
      actionMask = 0;
      maxSize = 0f;
      minSize = 1f;

      Integer sdkInt = AndroidVersion.SDK_INT;

      // Sum the offsets of the view and its parents up to the root.
      int[] viewLocation = new int[]{0, 0};

      View currentView = view;
      // Adds left and top for each view whose parent is not the root view, one level at a time.
      // The view directly under the root is not counted. For a view at left 10 inside a container
      // at left 40 under the root, x comes out as 10.
      while (currentView.getParent() != currentView.getRootView()) {
        viewLocation[0] = viewLocation[0] + currentView.getLeft();
        viewLocation[1] = viewLocation[1] + currentView.getTop();
        currentView = (View) currentView.getParent();
      }

      downX = viewLocation[0];
      downY = viewLocation[1];
      downRawX = event.getRawX();
      downRawY = event.getRawY();
      downTime = event.getDownTime();
      deviceId = event.getDeviceId();
    }

    if (isTouching) {
      // ORs raw action codes: DOWN (0) adds nothing, UP (1) sets bit 0 and MOVE (2) sets bit 1, so
      // a plain tap gives 1 and a tap with movement gives 3.
      actionMask = actionMask | eventActionAtIndex;
      float size = event.getSize();
      // Zero sizes are skipped so that devices reporting no size do not pull minSize down to 0.
      if (size != 0f) {
        if (size > maxSize) {
          maxSize = size;
        }

        if (size < minSize) {
          minSize = size;
        }
      }
    }

    if (eventActionMasked == MotionEvent.ACTION_UP) {
      if (isTouching) {
        isTouching = false;

        tapCount++;

        upRawX = event.getRawX();
        upRawY = event.getRawY();

        eventTime = event.getEventTime();
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        viewId = view.getId();

        eventDetails = deviceToJson(event);

        toolType = event.getToolType(0);

        toolMajor = event.getToolMajor();

        // A fully obscured window takes precedence over a partly obscured one. The partial flag is
        // checked only above API 28, where it exists.
        if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
          eventFlags = MotionEvent.FLAG_WINDOW_IS_OBSCURED;
        } else if (AndroidVersion.SDK_INT > 28 && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0) {
          eventFlags = MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED;
        } else {
          eventFlags = 0;
        }

        try {
          // getResourceName throws for an id with no resource, such as a view without an id, so a
          // fixed placeholder is stored instead.
          resourceName = view.getResources().getResourceName(view.getId());
        } catch (Resources.NotFoundException e) {
          resourceName = "Resource_Not_Found";
        }

        try {
          session.lock();

          resultJson.put(JsonKeys.KEY_DEVICE_ID, deviceId);
          resultJson.put(JsonKeys.KEY_ACTION_MASK, actionMask);
          // Both times use the same clock in milliseconds, so a down at 1000 and an up at 1180
          // give 180.
          resultJson.put(JsonKeys.KEY_DURATION, eventTime - downTime);
          resultJson.put(JsonKeys.KEY_MAX_SIZE, maxSize);
          resultJson.put(JsonKeys.KEY_MIN_SIZE, minSize);
          resultJson.put(JsonKeys.KEY_TAP_COUNT, tapCount);

          resultJson.put(JsonKeys.KEY_DOWN_RAW_X, downRawX);
          resultJson.put(JsonKeys.KEY_DOWN_RAW_Y, downRawY);
          // Deltas use screen-raw coordinates, so a down at 100 and an up at 130 give 30.
          resultJson.put(JsonKeys.KEY_DELTA_X, upRawX - downRawX);
          resultJson.put(JsonKeys.KEY_DELTA_Y, upRawY - downRawY);

          resultJson.put(JsonKeys.KEY_VIEW_WIDTH, viewWidth);
          resultJson.put(JsonKeys.KEY_VIEW_HEIGHT, viewHeight);
          resultJson.put(JsonKeys.KEY_VIEW_ID, viewId);

          resultJson.put(JsonKeys.KEY_EVENT_DETAILS, eventDetails);
          resultJson.put(JsonKeys.KEY_RESOURCE_NAME, resourceName);

          resultJson.put(JsonKeys.KEY_VIEW_X, downX);
          resultJson.put(JsonKeys.KEY_VIEW_Y, downY);

          resultJson.put(JsonKeys.KEY_TOOL_TYPE, toolType);
          resultJson.put(JsonKeys.KEY_TOOL_MAJOR, toolMajor);
          resultJson.put(JsonKeys.KEY_OBSCURED, eventFlags);
          resultJson.put(JsonKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        } catch (Exception e) {
          // On any failure the partial summary is dropped, yet the method still returns true.
          resultJson = new JSONObject();
        } finally {
          session.unlock();
        }

        return true;
      } else {
        // An UP that arrives without a tracked DOWN discards any summary not yet collected, and it
        // does so without taking the lock.
        resultJson = new JSONObject();
      }
    }

    return false;
  }
}
