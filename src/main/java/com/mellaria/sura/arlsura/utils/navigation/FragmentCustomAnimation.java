/*
 * Read-only holder of four animation resource ids: entering, exiting and the two used when the
 * back stack pops.
 */
package com.mellaria.sura.arlsura.utils.navigation;

/**
 * The four animation resources of a fragment transaction.
 */
public class FragmentCustomAnimation {

    private int enter;
    private int exit;
    private int popEnter;
    private int popExit;

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
