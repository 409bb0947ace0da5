/*
 * Wraps an inflated stats_card view tree rooted in a ConstraintLayout. It exposes title, subtitle,
 * value and footer texts, two images and two LinearLayoutCompat panels as fields. The inflate
 * methods create the tree and pass its root to bind. bind checks eleven children in a fixed order
 * and builds the binding only when every one of them is found. A missing child ends bind with a
 * NullPointerException whose message names that child's ID. A child of the wrong class ends it
 * with a ClassCastException at the lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code stats_card} layout.
 */
public final class StatsCardBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the view with ID titleText.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Holds the view with ID subtitle_text.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Holds the view with ID value_text.
     */
    @NonNull
    public final AppCompatTextView valueText;

    /**
     * Holds the view with ID image.
     */
    @NonNull
    public final AppCompatImageView icon;

    /**
     * Holds the view with ID left_panel.
     */
    @NonNull
    public final LinearLayoutCompat leftPanel;

    /**
     * Holds the view with ID container, which in this layout is a LinearLayoutCompat.
     */
    @NonNull
    public final LinearLayoutCompat rightPanel;

    /**
     * Holds the view with ID badge_icon.
     */
    @NonNull
    public final AppCompatImageView badgeIcon;

    /**
     * Holds the view with ID footer_text.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Receives the root and then the eleven children in bind's lookup order. Only the assignments
     * below decide which of them end up in fields.
     */
    private StatsCardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText,
            @NonNull AppCompatImageView icon, @NonNull CardView card,
            @NonNull LinearLayoutCompat leftPanel, @NonNull LinearLayoutCompat rightPanel,
            @NonNull AppCompatImageView badgeIcon, @NonNull TextView footerText,
            @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvTitle) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.icon = icon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.badgeIcon = badgeIcon;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StatsCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated without layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout parameters here. Attaching is done through addView, which
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.stats_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsCardBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so a break leaves id on the first missing child. For
        // example, if value_text is absent, titleText and subtitle_text are found, then the break
        // leaves id on value_text and the message names it.
        missingId: {
            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.value_text;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.cardView10;
            // The view with ID cardView10 must be an androidx CardView. A view of another class
            // under that ID throws ClassCastException at this assignment.
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.left_panel;
            LinearLayoutCompat leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.container;
            // The ID container is expected to be a LinearLayoutCompat here, while other layouts
            // use the same ID for other view classes.
            LinearLayoutCompat rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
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

            // Casting rootView requires stats_card's top-level view to be a ConstraintLayout.
            return new StatsCardBinding((ConstraintLayout) rootView, titleText, subtitleText, valueText, icon, card, leftPanel, rightPanel, badgeIcon, footerText, constraintLayout, tvTitle);
        }
        // getResourceName gives the full package:type/entry name of the ID. It throws
        // Resources.NotFoundException if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
