// Stand-in for ironSource com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView (no registry serves the SDK):
// the view a LevelPlay native ad's media goes into; the placeholder ad has none, so it shows a solid grey box.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context) {
        this(context, null);
    }

    public LevelPlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }
}
