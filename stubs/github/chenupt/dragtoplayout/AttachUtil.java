// A stand-in of the dragtoplayout library's AttachUtil (github.chenupt.dragtoplayout) for this
// build: no registry serves the library, and the app calls only this check.
package github.chenupt.dragtoplayout;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a scrolling view sits at its very top, so a dragging header above it may take over
 * the touch.
 */
public class AttachUtil {

    private AttachUtil() {
    }

    /**
     * True when the list shows its first item with that item's top not above the list's top
     * padding; an empty or missing list counts as at its top.
     */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first.getTop() >= listView.getPaddingTop();
    }
}
