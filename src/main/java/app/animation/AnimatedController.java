/*
 * Wraps one AnimationDriver built from a layout and settings, forwarding progress updates and stop
 * requests to it. Each call checks the driver for null first.
 */
package app.animation;

import androidx.annotation.NonNull;

import animator.AnimationDriver;
import animator.AnimationSettings;

import widget.layout.LayoutConfig;

public class AnimatedController {

    private AnimationDriver controller;

    public AnimatedController(@NonNull LayoutConfig layout, @NonNull AnimationSettings.Options settings) {
        this.controller = new AnimationDriver(layout, settings);
    }

    public void release() {
        if (this.controller != null) {
            // Stopped before release so the driver is halted before it lets go of its resources.
            this.controller.stop();
            this.controller.release();
        }
    }

    public void pause() {
        if (this.controller != null) {
            this.controller.stop();
        }
    }

    public void setProgress(float progress) {
        if (this.controller != null) {
            this.controller.setProgress(progress);
        }
    }
}
