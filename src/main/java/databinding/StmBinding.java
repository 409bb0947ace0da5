/*
 * Wraps the stm layout in a typed holder of eighteen views plus its LinearLayout root, including
 * the app's own STView and STChartView classes. inflate builds the tree from R.layout.stm,
 * optionally adds it to a parent, and calls bind. bind finds each view by ID in field order and
 * returns only when all of them are present. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalvetix.wifitesting.R;
import com.dalvetix.wifitesting.view.STChartView;
import com.dalvetix.wifitesting.view.STView;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code stm} layout.
 */
public final class StmBinding {
    /**
     * Private; read through getRoot.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatTextView buttonTitle;

    /**
     * networkTypeText, pingTextView, jitterTextView and lossTextView are plain TextViews, so bind
     * accepts any TextView subclass under their IDs.
     */
    @NonNull
    public final TextView networkTypeText;

    @NonNull
    public final TextView pingTextView;

    @NonNull
    public final TextView jitterTextView;

    @NonNull
    public final TextView lossTextView;

    /**
     * download is a LinearLayoutCompat container bound as a whole; downloadIcon, downloadCheck and
     * downloadValue each have their own lookup.
     */
    @NonNull
    public final LinearLayoutCompat download;

    @NonNull
    public final ImageView downloadIcon;

    /**
     * downloadCheck and uploadCheck are ImageViews separate from the icons, and each needs its own
     * ID in the layout.
     */
    @NonNull
    public final ImageView downloadCheck;

    @NonNull
    public final TextView downloadValue;

    @NonNull
    public final LinearLayoutCompat upload;

    @NonNull
    public final ImageView uploadIcon;

    @NonNull
    public final ImageView uploadCheck;

    @NonNull
    public final TextView uploadValue;

    @NonNull
    public final FrameLayout frameS;

    /**
     * speedometer must be an STView or a subclass in the layout, because bind casts the found view
     * to that type.
     */
    @NonNull
    public final STView speedometer;

    @NonNull
    public final TextView speedValue;

    @NonNull
    public final STChartView progressView;

    @NonNull
    public final AppCompatButton buttonStart;

    /**
     * Private; bind is the only caller, and it passes views already checked non-null, in field
     * order.
     */
    private StmBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView buttonTitle,
            @NonNull TextView networkTypeText, @NonNull TextView pingTextView,
            @NonNull TextView jitterTextView, @NonNull TextView lossTextView,
            @NonNull LinearLayoutCompat download, @NonNull ImageView downloadIcon,
            @NonNull ImageView downloadCheck, @NonNull TextView downloadValue,
            @NonNull LinearLayoutCompat upload, @NonNull ImageView uploadIcon,
            @NonNull ImageView uploadCheck, @NonNull TextView uploadValue, @NonNull FrameLayout frameS,
            @NonNull STView speedometer, @NonNull TextView speedValue, @NonNull STChartView progressView,
            @NonNull AppCompatButton buttonStart) {
        this.root = root;
        this.buttonTitle = buttonTitle;
        this.networkTypeText = networkTypeText;
        this.pingTextView = pingTextView;
        this.jitterTextView = jitterTextView;
        this.lossTextView = lossTextView;
        this.download = download;
        this.downloadIcon = downloadIcon;
        this.downloadCheck = downloadCheck;
        this.downloadValue = downloadValue;
        this.upload = upload;
        this.uploadIcon = uploadIcon;
        this.uploadCheck = uploadCheck;
        this.uploadValue = uploadValue;
        this.frameS = frameS;
        this.speedometer = speedometer;
        this.speedValue = speedValue;
        this.progressView = progressView;
        this.buttonStart = buttonStart;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated view itself is returned and handed to bind.
        View root = inflater.inflate(R.layout.stm, parent, false);
        // With a non-null parent, inflate has already given the root that parent's layout params,
        // so adding it here keeps them.
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static and public, so a view tree inflated elsewhere with the same IDs can be bound too.
     */
    @NonNull
    public static StmBinding bind(@NonNull View rootView) {
        // id holds the ID of the first view found null, and the error message reports it.
        int id;
        // Each lookup assigns id first and breaks out of this labeled block on null, so the code
        // after the block always knows which ID failed.
        missingId: {
            id = R.id.button_title;
            AppCompatTextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
            if (buttonTitle == null) {
                break missingId;
            }

            id = R.id.network_type_text;
            TextView networkTypeText = ViewBindings.findChildViewById(rootView, id);
            if (networkTypeText == null) {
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

            id = R.id.download;
            // The generic lookup casts to LinearLayoutCompat, which does not extend LinearLayout.
            // A plain LinearLayout under this ID throws ClassCastException here instead of being
            // reported as missing.
            LinearLayoutCompat download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.download_icon;
            ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.download_check;
            ImageView downloadCheck = ViewBindings.findChildViewById(rootView, id);
            if (downloadCheck == null) {
                break missingId;
            }

            // R.id.download_value is an app-wide constant that ResultBinding also uses; here it is
            // searched only under this rootView.
            id = R.id.download_value;
            TextView downloadValue = ViewBindings.findChildViewById(rootView, id);
            if (downloadValue == null) {
                break missingId;
            }

            id = R.id.upload;
            LinearLayoutCompat upload = ViewBindings.findChildViewById(rootView, id);
            if (upload == null) {
                break missingId;
            }

            id = R.id.upload_icon;
            ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
            if (uploadIcon == null) {
                break missingId;
            }

            id = R.id.upload_check;
            ImageView uploadCheck = ViewBindings.findChildViewById(rootView, id);
            if (uploadCheck == null) {
                break missingId;
            }

            id = R.id.upload_value;
            TextView uploadValue = ViewBindings.findChildViewById(rootView, id);
            if (uploadValue == null) {
                break missingId;
            }

            // Example: if every lookup up to upload_value succeeds but frame_s is absent, id is
            // R.id.frame_s at the break. speedometer and the later IDs are never checked, and the
            // message names frame_s.
            id = R.id.frame_s;
            FrameLayout frameS = ViewBindings.findChildViewById(rootView, id);
            if (frameS == null) {
                break missingId;
            }

            id = R.id.speedometer;
            // STView and STChartView are cast the same way as the platform views, so a different
            // class under these IDs fails with ClassCastException.
            STView speedometer = ViewBindings.findChildViewById(rootView, id);
            if (speedometer == null) {
                break missingId;
            }

            id = R.id.speed_value;
            TextView speedValue = ViewBindings.findChildViewById(rootView, id);
            if (speedValue == null) {
                break missingId;
            }

            id = R.id.progress_view;
            STChartView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // button_start is the last lookup; it runs only when all seventeen earlier IDs were
            // found.
            id = R.id.button_start;
            AppCompatButton buttonStart = ViewBindings.findChildViewById(rootView, id);
            if (buttonStart == null) {
                break missingId;
            }

            // The root cast is unchecked, so a stm layout whose top view is not a LinearLayout
            // throws ClassCastException here.
            return new StmBinding((LinearLayout) rootView, buttonTitle, networkTypeText, pingTextView,
                    jitterTextView, lossTextView, download, downloadIcon, downloadCheck, downloadValue,
                    upload, uploadIcon, uploadCheck, uploadValue, frameS, speedometer, speedValue,
                    progressView, buttonStart);
        }
        // Reached only by a break; getResourceName gives the full package:id/name of the ID left
        // in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
