/*
 * Static setters that each write one presenter or listener into a field of a
 * StudioEditingFragment. The setters write separate fields and check nothing, so they can be
 * called in any order and a null is stored as given.
 */
package studio.selvefen;

import app.studio.crop.CropBoundsListener;
import app.studio.editing2.EditingAnalyticsFragment;
import app.studio.editing2.EditingToolbarFragment;
import app.studio.editing2.StudioEditingPresenter;
import app.studio.editing2.StudioEditingState;

import mobi.garlavel.studio.editing.StudioEditingFragment;

import studio.welnovia.StudioEditingFragment2;

public final class StudioEditingFragmentInjector {

    public static void setStudioContentPresenter(StudioEditingFragment instance, StudioEditingFragment2 studioContentPresenter) {
        instance.studioContentPresenter = studioContentPresenter;
    }

    /**
     * Four setters take a StudioEditingState: this one, trim, mute and caption. Each stores it in
     * its own field, so one instance or four separate ones may be passed.
     */
    public static void setStudioPausePresenter(StudioEditingFragment instance, StudioEditingState studioEditingBehavior) {
        instance.studioPausePresenter = studioEditingBehavior;
    }

    /**
     * This field takes a CropBoundsListener, unlike the StudioEditingState fields.
     */
    public static void setZendeRioPresenter(StudioEditingFragment instance, CropBoundsListener zendeRioPresenter) {
        instance.zendeRioPresenter = zendeRioPresenter;
    }

    public static void setStudioTrimPresenter(StudioEditingFragment instance, StudioEditingState studioEditingBehavior) {
        instance.studioTrimPresenter = studioEditingBehavior;
    }

    public static void setStudioEditingControlsPresenter(StudioEditingFragment instance, StudioEditingPresenter studioEditingControlsPresenter) {
        instance.studioEditingControlsPresenter = studioEditingControlsPresenter;
    }

    public static void setStudioMutePresenter(StudioEditingFragment instance, StudioEditingState studioEditingBehavior) {
        instance.studioMutePresenter = studioEditingBehavior;
    }

    public static void setStudioCaptionPresenter(StudioEditingFragment instance, StudioEditingState studioEditingBehavior) {
        instance.studioCaptionPresenter = studioEditingBehavior;
    }

    /**
     * The field receives an EditingAnalyticsFragment, and the toolbar setter below takes an
     * EditingToolbarFragment.
     */
    public static void setStudioEditingAnalyticsPresenter(StudioEditingFragment instance, EditingAnalyticsFragment studioEditingAnalyticsPresenter) {
        instance.studioEditingAnalyticsPresenter = studioEditingAnalyticsPresenter;
    }

    public static void setStudioEditingToolbarPresenter(StudioEditingFragment instance, EditingToolbarFragment studioEditingToolbarPresenter) {
        instance.studioEditingToolbarPresenter = studioEditingToolbarPresenter;
    }
}
