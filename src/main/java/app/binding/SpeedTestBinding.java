/*
 * Wraps the speed_test view tree, a ConstraintLayout root that holds text views for the speed
 * value, unit, min, max, ping, jitter and loss. It also holds an STChartView, an STView, several
 * panels and a start button, and exposes twenty-seven of these views as fields. The inflate
 * methods create the tree and pass its root to bind. bind looks up thirty-two children by ID in a
 * fixed order before calling the constructor. Several fields take views whose IDs differ from the
 * field names, so each field's source ID is stated on the field itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvetix.wifitesting.R;
import com.dalvetix.wifitesting.view.STChartView;
import com.dalvetix.wifitesting.view.STView;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code speed_test} layout.
 */
public final class SpeedTestBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the view with ID subtitle_text.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Holds the view with ID statsPanel.
     */
    @NonNull
    public final LinearLayoutCompat statsPanel;

    /**
     * Holds the view with ID stats_icon.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Holds the view with ID ratioInfo.
     */
    @NonNull
    public final LinearLayoutCompat ratioPanel;

    /**
     * Holds the view with ID banner_text, not the one with ID label_text.
     */
    @NonNull
    public final TextView labelText;

    /**
     * Holds the view with ID main_container. In this layout the ID container belongs to gaugeView
     * instead.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the view with ID speed_value_text.
     */
    @NonNull
    public final AppCompatTextView valueText;

    /**
     * Holds the view with ID unit_text.
     */
    @NonNull
    public final AppCompatTextView unitText;

    /**
     * Holds the view with ID min_text, typed as a plain TextView while maxText is an
     * AppCompatTextView.
     */
    @NonNull
    public final TextView minText;

    @NonNull
    public final AppCompatTextView maxText;

    /**
     * Holds the view with ID ping_text. This is a separate view from pingTextView, which comes
     * from ping_text_view.
     */
    @NonNull
    public final TextView pingText;

    /**
     * Holds the STChartView with ID chart.
     */
    @NonNull
    public final STChartView chartView;

    /**
     * Holds the view with ID arrow_icon.
     */
    @NonNull
    public final ImageView arrowIcon;

    /**
     * Holds the view with ID top_panel.
     */
    @NonNull
    public final ConstraintLayout topPanel;

    /**
     * Holds the view with ID bottom_panel.
     */
    @NonNull
    public final ConstraintLayout bottomPanel;

    /**
     * Holds the view with ID container, which in this layout is an STView.
     */
    @NonNull
    public final STView gaugeView;

    /**
     * Holds the view with ID contentPanel, not the one with ID left_layout.
     */
    @NonNull
    public final LinearLayoutCompat leftStatsPanel;

    /**
     * Holds the view with ID info_button.
     */
    @NonNull
    public final ImageView leftIcon;

    /**
     * Holds the view with ID headerPanel, not the one with ID right_panel.
     */
    @NonNull
    public final LinearLayoutCompat rightStatsPanel;

    /**
     * Holds the view with ID title_container, which here is a TextView.
     */
    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView pingTextView;

    /**
     * Holds the view with ID jitter_text_view.
     */
    @NonNull
    public final TextView jitterTextView;

    /**
     * Holds the view with ID loss_text_view.
     */
    @NonNull
    public final TextView lossTextView;

    /**
     * Holds the view with ID start_button.
     */
    @NonNull
    public final AppCompatButton startButton;

    @NonNull
    public final LinearLayoutCompat download;

    @NonNull
    public final LinearLayoutCompat upload;

    /**
     * Holds the view with ID frame_s.
     */
    @NonNull
    public final FrameLayout frameS;

    /**
     * Parameter names follow the IDs that bind looked up, not the fields they end up in. The
     * assignments below are what decide which view each field receives.
     */
    private SpeedTestBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView titleText, @NonNull LinearLayoutCompat statsPanel,
            @NonNull ImageView iconImage, @NonNull LinearLayoutCompat ratioPanel,
            @NonNull TextView bannerText, @NonNull ConstraintLayout cardView,
            @NonNull ConstraintLayout container, @NonNull AppCompatTextView valueText,
            @NonNull LinearLayoutCompat leftPanel, @NonNull LinearLayoutCompat rightPanel,
            @NonNull AppCompatTextView unitText, @NonNull TextView minText,
            @NonNull AppCompatTextView maxText, @NonNull TextView pingText,
            @NonNull STChartView chartView, @NonNull ImageView arrowIcon,
            @NonNull ConstraintLayout topPanel, @NonNull ConstraintLayout bottomPanel,
            @NonNull STView gaugeView, @NonNull ConstraintLayout constraintLayout,
            @NonNull LinearLayoutCompat contentPanel, @NonNull ImageView infoButton,
            @NonNull LinearLayoutCompat headerPanel, @NonNull TextView titleContainer,
            @NonNull TextView pingTextView, @NonNull TextView jitterTextView,
            @NonNull TextView lossTextView, @NonNull AppCompatButton startButton,
            @NonNull LinearLayoutCompat download, @NonNull LinearLayoutCompat upload,
            @NonNull FrameLayout frameS) {
        this.root = root;
        this.titleText = titleText;
        this.statsPanel = statsPanel;
        this.iconImage = iconImage;
        this.ratioPanel = ratioPanel;
        // labelText takes the bannerText parameter, the banner_text view.
        this.labelText = bannerText;
        this.container = container;
        this.valueText = valueText;
        this.unitText = unitText;
        this.minText = minText;
        this.maxText = maxText;
        this.pingText = pingText;
        this.chartView = chartView;
        this.arrowIcon = arrowIcon;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.gaugeView = gaugeView;
        // The next three fields take views under different names: contentPanel becomes
        // leftStatsPanel, info_button becomes leftIcon, and headerPanel becomes rightStatsPanel.
        this.leftStatsPanel = contentPanel;
        this.leftIcon = infoButton;
        this.rightStatsPanel = headerPanel;
        this.rightText = titleContainer;
        this.pingTextView = pingTextView;
        this.jitterTextView = jitterTextView;
        this.lossTextView = lossTextView;
        this.startButton = startButton;
        this.download = download;
        this.upload = upload;
        this.frameS = frameS;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpeedTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater build layout parameters for
        // the root from parent. It also returns the new root instead of parent. parent must be
        // non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.speed_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeedTestBinding bind(@NonNull View rootView) {
        // Each lookup assigns id first, so a break leaves id on the first null view among the
        // thirty-two, and the exception names that ID.
        int id;
        missingId: {
            id = R.id.label_text;
            // findChildViewById returns the type the assignment asks for. If a view with this ID
            // exists but has another class, the implicit cast throws ClassCastException instead of
            // breaking out.
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.statsPanel;
            LinearLayoutCompat statsPanel = ViewBindings.findChildViewById(rootView, id);
            if (statsPanel == null) {
                break missingId;
            }

            id = R.id.stats_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.ratioInfo;
            LinearLayoutCompat ratioPanel = ViewBindings.findChildViewById(rootView, id);
            if (ratioPanel == null) {
                break missingId;
            }

            id = R.id.banner_text;
            TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            id = R.id.constraintLayout11;
            // The view with ID constraintLayout11 must be a ConstraintLayout; the local is named
            // cardView.
            ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.main_container;
            // The local container comes from main_container; the ID container is looked up later
            // as the gauge.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.speed_value_text;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.left_layout;
            LinearLayoutCompat leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.right_panel;
            LinearLayoutCompat rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.unit_text;
            AppCompatTextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.min_text;
            TextView minText = ViewBindings.findChildViewById(rootView, id);
            if (minText == null) {
                break missingId;
            }

            id = R.id.max_text;
            AppCompatTextView maxText = ViewBindings.findChildViewById(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = R.id.ping_text;
            TextView pingText = ViewBindings.findChildViewById(rootView, id);
            if (pingText == null) {
                break missingId;
            }

            id = R.id.chart;
            STChartView chartView = ViewBindings.findChildViewById(rootView, id);
            if (chartView == null) {
                break missingId;
            }

            id = R.id.arrow_icon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.top_panel;
            ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            id = R.id.bottom_panel;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = R.id.container;
            // The ID container must resolve to an STView in this layout. A view of another class
            // under this ID fails with ClassCastException, not the missing-ID exception.
            STView gaugeView = ViewBindings.findChildViewById(rootView, id);
            if (gaugeView == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            // constraintLayout and constraintLayout11 are two separate required children.
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.contentPanel;
            LinearLayoutCompat contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = R.id.info_button;
            ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.headerPanel;
            LinearLayoutCompat headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = R.id.title_container;
            TextView titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.ping_text_view;
            TextView pingTextView = ViewBindings.findChildViewById(rootView, id);
            if (pingTextView == null) {
                break missingId;
            }

            id = R.id.jitter_text_view;
            TextView jitterTextView = ViewBindings.findChildViewById(rootView, id);
            if (jitterTextView == null) {
                break missingId;
            }

            id = R.id.loss_text_view;
            TextView lossTextView = ViewBindings.findChildViewById(rootView, id);
            if (lossTextView == null) {
                break missingId;
            }

            id = R.id.start_button;
            AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.download;
            LinearLayoutCompat download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.upload;
            LinearLayoutCompat upload = ViewBindings.findChildViewById(rootView, id);
            if (upload == null) {
                break missingId;
            }

            id = R.id.frame_s;
            FrameLayout frameS = ViewBindings.findChildViewById(rootView, id);
            if (frameS == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order exactly. Many
            // neighbouring parameters share a type, so swapping two would still compile but would
            // bind the wrong views. Casting rootView also requires the layout's top-level view to
            // be a ConstraintLayout.
            return new SpeedTestBinding((ConstraintLayout) rootView, labelText, titleText, statsPanel, iconImage, ratioPanel, bannerText, cardView, container, valueText, leftPanel, rightPanel, unitText, minText, maxText, pingText, chartView, arrowIcon, topPanel, bottomPanel, gaugeView, constraintLayout, contentPanel, infoButton, headerPanel, titleContainer, pingTextView, jitterTextView, lossTextView, startButton, download, upload, frameS);
        }
        // getResourceName gives the package:type/entry form of the missing ID. For an ID that is
        // not a known resource it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
