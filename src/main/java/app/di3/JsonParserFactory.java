package app.di3;

import comments.list.CommentBindingCallbacks;
import app.experiments2.ExperimentSettings;

public final class JsonParserFactory implements d30.c_2<CommentBindingCallbacks> {
    /**
     * The callbacks come from createCyveRoMode using the supplied experiment settings.
     */
    public static CommentBindingCallbacks provideJsonParser(FragmentModule fragmentModule, ExperimentSettings experimentSettings) {
        return d30.e_2.d(fragmentModule.createCyveRoMode(experimentSettings));
    }
}
