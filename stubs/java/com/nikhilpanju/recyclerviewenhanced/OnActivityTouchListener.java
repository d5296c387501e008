// Stand-in for RecyclerViewEnhanced (com.nikhilpanju.recyclerviewenhanced), written for this
// project: lets the screen hand a touch to the swipe listener, which closes an open row when the
// touch lands outside its list.
package com.nikhilpanju.recyclerviewenhanced;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
