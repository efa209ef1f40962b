/*
 * Two helpers over a FragmentManager's current fragments. One counts BaseFragment instances; the
 * other removes every fragment whose id equals a view's id.
 */
package app.gif;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.milavia.bricks.extras.fragment.BaseFragment;

public final class FragmentUtils {
    public static int countBaseFragments(FragmentManager manager) {
        int result = 0;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BaseFragment) {
                result++;
            }
        }
        return result;
    }

    /**
     * All matches go into one transaction committed with commitNow, so they are removed
     * synchronously before the method returns. With no matches, an empty transaction is still
     * committed.
     */
    public static void removeFragmentsWithId(View view, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() != view.getId()) {
                continue;
            }
            transaction.remove(fragment);
        }
        transaction.setReorderingAllowed(true);
        transaction.commitNow();
    }
}
