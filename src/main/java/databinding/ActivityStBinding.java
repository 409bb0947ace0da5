/*
 * Wraps the activity_st layout in a typed holder. inflate builds the view tree from
 * R.layout.activity_st, can add it to a parent, and passes it to bind. bind finds the three tab
 * text views and the ViewPager2 by ID and stores them with the root in final fields. bind either
 * returns a complete binding or throws, so no field is ever null afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code activity_st} layout.
 */
public final class ActivityStBinding {
    /**
     * Private, and read only through getRoot; the other views are public final fields.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatTextView tabAbout;

    @NonNull
    public final AppCompatTextView tabConnect;

    @NonNull
    public final AppCompatTextView tabSpeedTest;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so every instance comes from bind after all four lookups have succeeded.
     */
    private ActivityStBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView tabAbout,
            @NonNull AppCompatTextView tabConnect, @NonNull AppCompatTextView tabSpeedTest,
            @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.tabAbout = tabAbout;
        this.tabConnect = tabConnect;
        this.tabSpeedTest = tabSpeedTest;
        this.viewPager = viewPager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityStBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated view itself is returned and handed to bind.
        View root = inflater.inflate(R.layout.activity_st, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStBinding bind(@NonNull View rootView) {
        // id holds the ID of the first view found null, and the error message reports it.
        int id;
        // Each failed lookup breaks out of this labeled block to the error path below; reaching
        // the return means all four views were found.
        missingId: {
            id = R.id.tab_about;
            // findChildViewById searches the descendants of rootView, not rootView itself. A view
            // of another class under this ID fails here with ClassCastException.
            AppCompatTextView tabAbout = ViewBindings.findChildViewById(rootView, id);
            if (tabAbout == null) {
                break missingId;
            }

            id = R.id.tab_connect;
            AppCompatTextView tabConnect = ViewBindings.findChildViewById(rootView, id);
            if (tabConnect == null) {
                break missingId;
            }

            id = R.id.tab_speed_test;
            AppCompatTextView tabSpeedTest = ViewBindings.findChildViewById(rootView, id);
            if (tabSpeedTest == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose top view is not a LinearLayout
            // throws ClassCastException here.
            return new ActivityStBinding((LinearLayout) rootView, tabAbout, tabConnect, tabSpeedTest,
                    viewPager);
        }
        // For example, if tab_connect is absent, id still holds R.id.tab_connect, and
        // getResourceName gives its full package:id/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
