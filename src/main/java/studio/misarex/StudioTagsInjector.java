/*
 * Static setters that write four dependencies straight into a StudioTagsFragment's fields: the
 * coordinator, the limits helper, the tags presenter and the resource provider. Each one assigns a
 * single field exactly as given, null included, and the calls can come in any order.
 */
package studio.misarex;

import app.studio.coordinator.StudioMediaNavigator;
import mobi.garlavel.studio.tags.StudioTagsFragment;
import resources.ResourceProvider;
import studio.brilarix.StudioLimitsHelper;

public final class StudioTagsInjector {
    public static void setCoordinator(StudioTagsFragment instance, StudioMediaNavigator coordinator) {
        instance.studioCoordinator = coordinator;
    }

    public static void setCriterion(StudioTagsFragment instance, StudioLimitsHelper criterion) {
        instance.studioCriterion = criterion;
    }

    public static void setPresenter(StudioTagsFragment instance, TagsEditorPresenter presenter) {
        instance.mStudioTagsPresenter = presenter;
    }

    public static void setResourcesProvider(StudioTagsFragment instance, ResourceProvider resourcesProvider) {
        instance.resourcesProvider = resourcesProvider;
    }
}
