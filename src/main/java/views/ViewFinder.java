package views;

import android.view.View;

/**
 * The lookup the bindings use: the same as root.findViewById, null when the id is absent.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }
}
