package app.di3;

import comments.list.CommentBindingCallbacks;
import app.experiments2.ExperimentSettings;

public final class JsonParserFactory {
    /**
     * The callbacks come from createCyveRoMode using the supplied experiment settings.
     */
    public static CommentBindingCallbacks provideJsonParser(FragmentModule fragmentModule, ExperimentSettings experimentSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(fragmentModule.createCyveRoMode(experimentSettings));
    }
}
