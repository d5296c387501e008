/*
 * Read-only bag of display options: the custom animations, a tag and three flags. Only the tag has
 * a setter; in a new instance the flags start false and the animation null, as Java defaults give.
 */
package com.mellaria.sura.arlsura.utils.navigation;

/**
 * How FragmentNavigator shows a fragment: animation, tag, back stack and commit mode.
 */
public class FragmentNavigatorOptions {

    private FragmentCustomAnimation fragmentCustomAnimation;
    private String tag;
    private boolean addingToStack;
    private boolean noHistoryForCurrent;
    private boolean allowingStateLoss;

    public FragmentCustomAnimation getFragmentCustomAnimation() {
        return fragmentCustomAnimation;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isAddingToStack() {
        return addingToStack;
    }

    public boolean isNoHistoryForCurrent() {
        return noHistoryForCurrent;
    }

    public boolean isAllowingStateLoss() {
        return allowingStateLoss;
    }
}
