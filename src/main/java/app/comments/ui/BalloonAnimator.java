/*
 * Pops a comment balloon into view by scaling it from zero to full size on both axes, then fading
 * only its background drawable. The fade starts after a short delay and goes from fully opaque to
 * about 30 percent opacity. All three animators start together in one AnimatorSet, so the scale
 * runs from 0 to 300 ms and the fade from 150 to 550 ms.
 */
package app.comments.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.logging.Logger;

public class BalloonAnimator {

    public static void animateIn(View balloonView) {
        Logger.assertTrue("Comment's balloon view mustn't be NULL", balloonView != null);

        int balloonBackgroundStartAlpha = (int) Math.ceil(255.0);
        // 255 * 0.3 = 76.5, which rounds up to 77, so the background ends near 30 percent opacity;
        // the start value works out to plain 255.
        int balloonBackgroundEndAlpha = (int) Math.ceil(255 * 0.3);
        int size = 300;
        int animDelay = 150;
        int alphaAnimSize = 400;

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(balloonView, "scaleX", new float[]{0.0F,
                1.0F});
        scaleXAnimator = (ObjectAnimator) scaleXAnimator.setDuration(size);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(balloonView, "scaleY", new float[]{0.0F,
                1.0F});
        scaleYAnimator = (ObjectAnimator) scaleYAnimator.setDuration(size);

        Drawable balloonBackground = balloonView.getBackground();
        Logger.assertTrue("Balloon's background drawable mustn't be NULL", balloonBackground != null);

        // The drawable's alpha is animated instead of the view's, so the balloon's content stays
        // fully visible while only its background fades.
        ObjectAnimator backgroundAlphaAnimator = ObjectAnimator.ofInt(balloonBackground, "alpha", new int[]{
                balloonBackgroundStartAlpha, balloonBackgroundEndAlpha});
        backgroundAlphaAnimator.setStartDelay(animDelay);
        backgroundAlphaAnimator = (ObjectAnimator) backgroundAlphaAnimator.setDuration(alphaAnimSize);
        Animator[] animators = new Animator[]{scaleXAnimator, scaleYAnimator, backgroundAlphaAnimator};
        animSet.playTogether(animators);
        animSet.start();
    }

}
