/*
 * Replaces the fragment in a container through one FragmentTransaction whose animation, history
 * and commit mode come from a FragmentNavigatorOptions object. cleanFragmentStack clears the whole
 * back stack on request.
 */
package com.mellaria.sura.arlsura.utils.navigation;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentNavigator {

    private static final String TAG = FragmentNavigator.class.getSimpleName();

    public static void navigateTo(FragmentManager fragmentManager,
                                  Fragment fragment,
                                  int layout,
                                  FragmentNavigatorOptions fragmentNavigatorOptions) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //Set up custom animation if one is set
        if (fragmentNavigatorOptions.getFragmentCustomAnimation() != null) {
            // Animations are set before replace because they apply only to operations added after
            // them in the same transaction.
            fragmentTransaction.setCustomAnimations(fragmentNavigatorOptions.getFragmentCustomAnimation().getEnter(),
                    fragmentNavigatorOptions.getFragmentCustomAnimation().getExit(),
                    fragmentNavigatorOptions.getFragmentCustomAnimation().getPopEnter(),
                    fragmentNavigatorOptions.getFragmentCustomAnimation().getPopExit());
        }

        if (fragmentNavigatorOptions.isNoHistoryForCurrent()) {
            // The pop is queued before this transaction commits, so the current entry is dropped
            // and the screen being left won't return on Back.
            fragmentManager.popBackStack();
        }

        if (TextUtils.isEmpty(fragmentNavigatorOptions.getTag())) {
            // With no tag given, the fragment's simple class name becomes the tag and is written
            // back into the options object, which keeps it afterwards.
            fragmentNavigatorOptions.setTag(fragment.getClass().getSimpleName());
        }

        fragmentTransaction.replace(layout, fragment, fragmentNavigatorOptions.getTag());

        if (fragmentNavigatorOptions.isAddingToStack())
            fragmentTransaction.addToBackStack(fragmentNavigatorOptions.getTag());

        // An IllegalStateException from either commit is swallowed, and the navigation then simply
        // doesn't happen.
        try {
            if (fragmentNavigatorOptions.isAllowingStateLoss()) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        }
        catch (IllegalStateException exception) {
            //Do nothing
        }

    }

    public static void cleanFragmentStack(FragmentManager fragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

}
