/*
 * Plays Lottie animations one at a time from a priority queue on a single AnimationView. Requests
 * enter through enqueue, and playNext decides whether each one starts now, preempts the current
 * animation or waits. playAnimation takes a composition from the cache or loads it asynchronously,
 * and applyComposition shows and starts it. The view's animator callbacks close the loop: start
 * makes the view visible, cancel hides it and clears the current animation, and end also pulls the
 * next queued request.
 */
package app.animation3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.AnimationLoader;
import animation.AnimationParams;
import animation.RawResourceAnimationLoader;

import animationview.AnimationView;
import animationview.LottieAnimationViewWrapper;

import co.briroto.x.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

import app.logging.Logger;

import java.util.PriorityQueue;
import java.util.Queue;

import reactions.ReactionIcons;

public class LottieAnimationPlayer {

    private final Queue<AnimationParams> animationQueue;
    private final AnimationView view;
    /**
     * Null when nothing is playing; it is set as soon as playback is requested, before any load
     * finishes, and hideView clears it on cancel, end or load failure.
     */
    @Nullable
    private AnimationParams currentAnimation;
    /**
     * Keyed by raw resource id; playAnimation reads it, and a hit skips the asynchronous load.
     */
    private final SparseArray<LottieComposition> cachedCompositions;
    @Nullable
    private LottieTask<LottieComposition> composition;
    private final Context context;
    private final AnimationLoader compositionLoader;
    /**
     * Each evaluation of a method reference makes a new object, so the listeners are created once
     * and stored; removeListener can then find the same instances that were passed to the loader.
     */
    private LottieListener<LottieComposition> successListener;
    private LottieListener<Throwable> failureListener;

    public LottieAnimationPlayer(@NonNull LottieAnimationView imageView) {
        this(imageView.getContext(), new LottieAnimationViewWrapper(imageView), RawResourceAnimationLoader.INSTANCE);
    }

    public LottieAnimationPlayer(@NonNull Context context, @NonNull AnimationView view, @NonNull AnimationLoader compositionLoader) {
        this.cachedCompositions = new SparseArray<>();
        // The comparator puts the highest priority value at the head. Example: with 0 and 3 queued,
        // peek returns 3.
        this.animationQueue = new PriorityQueue<>(5, (animationParams, t1) -> Integer.compare(t1.getPriority(), animationParams.getPriority()));
        this.successListener = this::applyComposition;
        this.failureListener = this::onLoadError;
        this.view = view;
        this.context = context;
        this.compositionLoader = compositionLoader;

        // These callbacks drive the queue: without the end handler, a queued request would only
        // start when another enqueue call reaches playNext.
        view.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                handleCancel(LottieAnimationPlayer.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hideView runs before playNext so currentAnimation is null, and the head of the
                // queue then starts whatever its priority.
                handleCancel(LottieAnimationPlayer.this);
                handleEnd(LottieAnimationPlayer.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                handleStart(LottieAnimationPlayer.this);
            }
        });
    }

    /**
     * Nothing is skipped by priority alone: a request that can't start now stays queued until an
     * end callback or a later enqueue runs this again. Example: with priority 0 playing, a queued
     * 0 waits, while a queued 5 cancels it and starts at once.
     */
    private void playNext() {
        AnimationParams next = animationQueue.peek();
        if (next == null) {
            return;
        }
        if (currentAnimation == null) {
            animationQueue.poll();
            playAnimation(next);
            return;
        }
        // Preemption needs a strictly higher priority, so equal priorities play in queue order.
        if (next.getPriority() > currentAnimation.getPriority()) {
            cancelCurrent();
            animationQueue.poll();
            playAnimation(next);
        }
    }

    static void handleCancel(LottieAnimationPlayer player) {
        player.hideView();
    }

    static void handleStart(LottieAnimationPlayer player) {
        player.showView();
    }

    static void handleEnd(LottieAnimationPlayer player) {
        player.playNext();
    }

    private void playAnimation(AnimationParams animationParams) {
        // Set before any loading, so showView and playNext treat this animation as current while
        // its composition is still loading.
        currentAnimation = animationParams;
        int animationId = animationParams.getAnimationRes();
        LottieComposition cachedComposition = cachedCompositions.get(animationId);
        if (cachedComposition != null) {
            applyComposition(cachedComposition);
        } else {
            // Detaches listeners from any earlier pending load, so a late result for the previous
            // resource can't replace this one on the view.
            releaseComposition();
            composition = compositionLoader.parseAnimation(context, animationId, successListener, failureListener);
        }
    }

    private void cancelCurrent() {
        view.cancelAnimation();
    }

    private void releaseComposition() {
        if (composition != null) {
            composition.removeListener(successListener);
            composition.removeFailureListener(failureListener);
            composition = null;
        }
    }

    /**
     * Only hides the view: queued requests are not started here and wait for the next enqueue
     * call.
     */
    private void onLoadError(Throwable error) {
        hideView();
    }

    private void hideView() {
        currentAnimation = null;
        view.setVisibility(View.INVISIBLE);
    }

    private void showView() {
        if (currentAnimation != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void applyComposition(LottieComposition composition) {
        view.setVisibility(View.VISIBLE);
        view.setComposition(composition);
        view.playAnimation();
    }

    private void enqueue(@NonNull AnimationParams params) {
        // Every request goes through playNext right after it is queued, which lets a
        // higher-priority one preempt at once.
        if (animationQueue.offer(params)) {
            playNext();
        } else {
            Logger.error("Failed to offer an animation: " + params);
        }
    }

    public void playUploadAnimation() {
        // All built-in animations here use priority 0, so none of them preempts another; each
        // waits until the current one ends.
        enqueue(new AnimationParams(R.raw.upload, 0));
    }

    public void removeAnimation(@NonNull AnimationParams animatorParams) {
        // The current animation is matched by reference; Queue.remove matches queued entries with
        // equals.
        if (currentAnimation == animatorParams) {
            cancelCurrent();
        }
        animationQueue.remove(animatorParams);
    }

    public void clearQueueNow() {
        // Clearing before the cancel means that, if cancelling also fires the end callback,
        // playNext finds an empty queue and starts nothing.
        animationQueue.clear();
        cancelCurrent();
    }

    public void play(@NonNull AnimationParams animatorParams) {
        enqueue(animatorParams);
    }

    public void playIntroAnimation(ReactionIcons icons) {
        enqueue(new AnimationParams(icons.getAwesomeResetAnimation(), 0));
    }

    public void playOutroAnimation(ReactionIcons icons) {
        enqueue(new AnimationParams(icons.getAwfulResetAnimation(), 0));
    }

    public void playPinAnimation() {
        enqueue(new AnimationParams(R.raw.pin, 0));
    }

    public void playRepubAnimation() {
        enqueue(new AnimationParams(R.raw.repub, 0));
    }

    public void playSentAnimation() {
        enqueue(new AnimationParams(R.raw.sent, 0));
    }

    public void playErrorAnimation(ReactionIcons icons) {
        enqueue(new AnimationParams(icons.getHeartAnimation(), 0));
    }

    public void playUnpinAnimation() {
        enqueue(new AnimationParams(R.raw.unpin, 0));
    }

    public void playResetRepubAnimation() {
        enqueue(new AnimationParams(R.raw.reset_repub, 0));
    }

    public void playLoadingAnimation(ReactionIcons icons) {
        enqueue(new AnimationParams(icons.getAwfulAnimation(), 0));
    }
}
