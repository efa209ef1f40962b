package app.norsavel;

import com.snapchat.kit.sdk.SnapCFSActivity;
import com.snapchat.kit.sdk.NorsaVelActivity;

/**
 * Extends NorsaVelContext so one object supplies the kit values and also injects both kit
 * activities.
 */
public interface NorsaVelInjector extends NorsaVelContext {

    void inject(NorsaVelActivity norsaVelActivity);

    void injectCfs(SnapCFSActivity snapCFSActivity);

}
