package c5;

import android.view.View;

/** A view binding: holds the views of one inflated layout, rooted at getRoot(). */
public interface a_2 {
    View getRoot();
}
