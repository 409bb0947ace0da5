/*
 * Wraps an inflated item_card view tree whose root is a ConstraintLayout and exposes a title text,
 * three images, a value text and an inner ConstraintLayout as fields. The inflate methods build
 * the tree and defer to bind. bind fetches seven children by ID in a fixed order and builds the
 * binding only when all of them are found. Otherwise bind stops at the first absent child and
 * throws a NullPointerException whose message carries that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code item_card} layout.
 */
public final class ItemCardBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the view with ID subtitle_text, whatever the field name suggests.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Holds the view with ID image_5.
     */
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView valueText;

    /**
     * Holds the child with ID container, an inner ConstraintLayout that is a different view from
     * root.
     */
    @NonNull
    public final ConstraintLayout container;

    private ItemCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatImageView iconImage, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull TextView valueText,
            @NonNull ConstraintLayout container, @NonNull ConstraintLayout constraintLayout) {
        this.root = root;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.valueText = valueText;
        this.container = container;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout parameters here because attachToRoot is false. Attaching
        // happens through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        int id;
        // Because id is assigned before every lookup, a break leaves it on the missing view.
        // getResourceName then turns it into a full package:type/entry name for the message.
        missingId: {
            id = R.id.subtitle_text;
            // findChildViewById returns whatever type the assignment asks for. If a view with this
            // ID exists but has another class, the implicit cast throws ClassCastException instead
            // of taking the missing-ID path.
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.image_5;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.item_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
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

            // The root cast requires item_card's top-level view to be a ConstraintLayout.
            return new ItemCardBinding((ConstraintLayout) rootView, titleText, iconImage, leftIcon, rightIcon, valueText, container, constraintLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
