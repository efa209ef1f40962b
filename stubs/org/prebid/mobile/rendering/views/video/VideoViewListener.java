// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.views.video.VideoViewListener: the outstream
// video view's callbacks.
package org.prebid.mobile.rendering.views.video;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.VideoView;
import org.prebid.mobile.rendering.models.AdDetails;

public interface VideoViewListener {
    void onLoaded(VideoView videoView, AdDetails adDetails);

    void onLoadFailed(VideoView videoView, AdException error);

    void onDisplayed(VideoView videoView);

    void onPlayBackCompleted(VideoView videoView);

    void onClickThroughOpened(VideoView videoView);
}
