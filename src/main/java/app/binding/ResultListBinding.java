/*
 * Wraps an inflated result_list view tree rooted in a ConstraintLayout and exposes an image, a
 * RecyclerView and an inner container as fields. Both inflate methods create the tree and hand its
 * root to bind. bind requires six children, checked in the order image, image_5, list, container,
 * constraintLayout, tv_title, before it calls the constructor. If any of them is absent, bind
 * throws a NullPointerException naming the first one missing, so a returned binding always has
 * non-null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code result_list} layout.
 */
public final class ResultListBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the view with ID image.
     */
    @NonNull
    public final AppCompatImageView image;

    /**
     * The RecyclerView with ID list; nothing here sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView list;

    /**
     * Holds the inner ConstraintLayout with ID container, a different view from root.
     */
    @NonNull
    public final ConstraintLayout container;

    private ResultListBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView image,
            @NonNull AppCompatImageView image5, @NonNull RecyclerView list,
            @NonNull ConstraintLayout container, @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView tvTitle) {
        this.root = root;
        this.image = image;
        this.list = list;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ResultListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout parameters from parent.
        // addView then attaches it only on request, and parent must be non-null in that case.
        View root = inflater.inflate(R.layout.result_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultListBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so after a break it names the missing
        // child for the exception below.
        missingId: {
            id = R.id.image;
            // If a view with this ID exists but is not an AppCompatImageView, the implicit cast on
            // assignment throws ClassCastException rather than breaking out.
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_5;
            AppCompatImageView image5 = ViewBindings.findChildViewById(rootView, id);
            if (image5 == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView requires result_list's top-level view to be a ConstraintLayout.
            return new ResultListBinding((ConstraintLayout) rootView, image, image5, list, container,
                    constraintLayout, tvTitle);
        }
        // getResourceName gives the full package:type/entry form of the ID. It throws
        // Resources.NotFoundException instead if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
