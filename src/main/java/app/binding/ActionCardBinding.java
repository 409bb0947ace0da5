/*
 * Wraps an inflated action_card view tree and exposes its icon ImageView and AppCompatButton as
 * fields, with a MaterialCardView as root. Both inflate methods create the tree and pass its root
 * to bind. bind can also be called alone on a root that is already inflated. bind looks up each
 * required child by ID and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;
import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code action_card} layout.
 */
public final class ActionCardBinding {
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final AppCompatButton actionButton;

    private ActionCardBinding(@NonNull MaterialCardView root, @NonNull ImageView iconImage,
            @NonNull AppCompatButton actionButton) {
        this.root = root;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout parameters from, so the
        // root keeps none until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attaching is false lets the inflater build layout parameters for
        // the root from parent. It also makes inflate return the new root rather than parent. When
        // attachToParent is true, parent is dereferenced, so it must be non-null then.
        View root = inflater.inflate(R.layout.action_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionCardBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break out of the labelled block leaves it on the
        // first view that was not found.
        int id;
        missingId: {
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Throws ClassCastException rather than the missing-ID exception if rootView is not a
            // MaterialCardView.
            return new ActionCardBinding((MaterialCardView) rootView, iconImage, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
