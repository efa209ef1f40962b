/*
 * Base controller for one gallery page view that tracks its own attach, bind and visibility flags
 * and logs, rather than throws, when a callback arrives in an unexpected state. onAttach and
 * detach flip the attached flag, and changeVisibility flips the visible flag and then calls
 * onVisibilityChanged. Each transition records a new Exception so that a later mismatch can log
 * the stack of the last transition. setSavedState must be given a Bundle before onAttach, because
 * onAttach reads the item id from it.
 */
package app.gallery.items;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gallery.GalleryItem;

import app.logging.Logger;
import app.logging.SoftAssertions;

import app.gallery.bind.WelraTecRelay;

import views.ViewUtils;

public abstract class GalleryItemViewController implements GalleryItem {

    protected final WelraTecRelay gallery;
    private final View rootView;

    @Nullable
    private Bundle savedState;

    /**
     * Backs isAttached(): set by onAttach, cleared by detach.
     */
    private boolean isAppearing;
    /**
     * Set by setDetached, cleared by detach, read through isBoundAttached.
     */
    private boolean isBound;
    private boolean isVisible;
    private long attachTimestamp = -1;

    /**
     * Created only to capture the call stack of the last attach or detach, which checkAttachState
     * prints on a mismatch.
     */
    @Nullable
    private Exception attachException;
    @Nullable
    private Exception appearException;

    public GalleryItemViewController(@NonNull WelraTecRelay gallery, @NonNull View rootView) {
        this.gallery = gallery;
        this.rootView = rootView;
        ViewUtils.validate(rootView);
    }

    /**
     * Logs the item id and the stack of the last attach or detach when the attached flag differs
     * from shouldBeAttached; it never throws, so the caller goes on in the wrong state.
     */
    private void checkAttachState(boolean shouldBeAttached) {
        if (isAttached() == shouldBeAttached) {
            return;
        }
        Logger.log(String.format("item %s has incorrect attach state %s when isAttached %s and attached now %s",
            getAttachTimestamp(),
            Log.getStackTraceString(attachException),
            isAttached(),
            shouldBeAttached));
    }

    private void checkVisibilityState(boolean shouldBeAttached, boolean shouldBeVisible) {
        checkAttachState(shouldBeAttached);
        if (isVisible() == shouldBeVisible) {
            return;
        }
        Logger.log(String.format("item %s has incorrect visibility state %s when isAppeared %s and visible now %s",
            getAttachTimestamp(),
            Log.getStackTraceString(appearException),
            isVisible(),
            shouldBeVisible));
    }

    @Override
    public void onAttach() {
        // An item must be detached and hidden before it attaches; a mismatch is only logged.
        checkVisibilityState(false, false);
        isAppearing = true;
        attachException = new Exception();
        // If setSavedState was never called, getSavedState() returns null and this throws
        // NullPointerException; a Bundle without "arg.id" yields 0.
        attachTimestamp = getSavedState().getLong("arg.id");
    }

    @Override
    public void detach() {
        // Expects attached and hidden, so changeVisibility(false) has to come before detach or the
        // mismatch is logged.
        checkVisibilityState(true, false);
        attachTimestamp = -1;
        isAppearing = false;
        isBound = false;
        attachException = new Exception();
    }

    @Override
    public void onAttachedToWindow() {
        checkAttachState(true);
    }

    @Override
    public void onStarted() {
        checkAttachState(true);
    }

    @Override
    public void onSaveState(@Nullable Bundle outState) {
    }

    @Override
    public void onRestoreState(Bundle inState) {
    }

    @Override
    public void setDetached(boolean detached) {
        // The argument is stored as given, so setDetached(true) makes isBoundAttached() return
        // true.
        isBound = detached;
    }

    @Override
    public void setSavedState(@Nullable Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    public boolean isAttached() {
        return isAppearing;
    }

    @Nullable
    protected Bundle getSavedState() {
        return savedState;
    }

    @NonNull
    public View getView() {
        return rootView;
    }

    /** The adapter item id this item was attached with ("arg.id"); -1 while detached. */
    protected long getItemId() {
        return attachTimestamp;
    }

    /** Names this item in log lines: its class and the id it was attached with. */
    protected String getDebugDescription() {
        return getClass().getSimpleName() + "@" + attachTimestamp;
    }

    protected boolean isBoundAttached() {
        return isBound;
    }

    protected void onVisibilityChanged(boolean isVisible) {
    }

    /** The pager settled on this item's page; subclasses start what runs only for the page in view. */
    public void onPageSelected() {
    }

    /** The pager left this item's page. */
    public void onPageUnselected() {
    }

    @Override
    public long getAttachTimestamp() {
        return attachTimestamp;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public final void changeVisibility(boolean isVisible) {
        // Requires the item to be attached and the current flag to be the opposite of the
        // requested one. For example, a second changeVisibility(true) logs here because isVisible
        // is already true, then returns below without calling onVisibilityChanged.
        checkVisibilityState(true, !isVisible);
        SoftAssertions.assertTrue("Call changeVisibility when the GalleryItemViewController is detached", isAttached());
        if (this.isVisible == isVisible) {
            return;
        }

        this.isVisible = isVisible;
        // Captures the stack of this change for later visibility-mismatch logs.
        appearException = new Exception();
        // The subclass hook runs only on a real change, after the flag has been updated.
        onVisibilityChanged(isVisible);
    }
}
