package app.gif;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m0_2;

import co.milavia.bricks.extras.fragment.BaseFragment;

public final class FragmentUtils {
    /**
     * Counts only BaseFragment instances. Other fragments are not counted.
     */
    public static int countBaseFragments(FragmentManager manager) {
        int result = 0;
        for (Fragment fragment : manager.B0()) {
            if (fragment instanceof BaseFragment) {
                result++;
            }
        }
        return result;
    }

    /**
     * Collects every fragment whose id equals the view's id into one transaction, then applies
     * that transaction once after the loop.
     */
    public static void removeFragmentsWithId(View view, FragmentManager fm) {
        m0_2 transaction = fm.r();
        for (Fragment fragment : app.renew3.B0()) {
            if (fragment.getId() != view.getId()) {
                continue;
            }
            transaction.s(fragment);
        }
        transaction.A(true);
        transaction.m();
    }
}
