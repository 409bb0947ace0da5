/*
 * Wraps the result layout in a typed holder of eighteen views plus its LinearLayout root. inflate
 * builds the tree from R.layout.result, optionally adds it to a parent, and passes it to bind.
 * bind looks up each view by ID in a fixed order. It either returns a binding whose fields are all
 * set or throws a NullPointerException naming the first ID it could not find. The fields are
 * public and final, so callers read the views directly without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.wifitesting.R;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code result} layout.
 */
public final class ResultBinding {
    /**
     * Private; getRoot is its only accessor.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Typed as AppCompatButton, so done_button in the layout must be that class or a subclass, or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final AppCompatButton doneButton;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final TextView downloadValue;

    @NonNull
    public final TextView serverName;

    @NonNull
    public final TextView uploadTime;

    @NonNull
    public final TextView ipText;

    @NonNull
    public final TextView serverLocation;

    @NonNull
    public final TextView jitterText;

    @NonNull
    public final TextView lossText;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView pingValue;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView barPointer;

    /**
     * barTrack is a LinearLayout container; the binding holds only the container, not the views
     * inside it.
     */
    @NonNull
    public final LinearLayout barTrack;

    /**
     * rateButton is an AppCompatTextView despite its name, and bind requires that class rather
     * than a Button.
     */
    @NonNull
    public final AppCompatTextView rateButton;

    @NonNull
    public final TextView uploadValue;

    @NonNull
    public final TextView downloadTime;

    @NonNull
    public final TextView speedText;

    /**
     * Private; its only caller is bind, which passes views already checked non-null, in the same
     * order as the fields.
     */
    private ResultBinding(@NonNull LinearLayout root, @NonNull AppCompatButton doneButton,
            @NonNull AppCompatImageView backButton, @NonNull TextView downloadValue,
            @NonNull TextView serverName, @NonNull TextView uploadTime, @NonNull TextView ipText,
            @NonNull TextView serverLocation, @NonNull TextView jitterText, @NonNull TextView lossText,
            @NonNull TextView percentText, @NonNull TextView pingValue, @NonNull TextView statusText,
            @NonNull ImageView barPointer, @NonNull LinearLayout barTrack,
            @NonNull AppCompatTextView rateButton, @NonNull TextView uploadValue,
            @NonNull TextView downloadTime, @NonNull TextView speedText) {
        this.root = root;
        this.doneButton = doneButton;
        this.backButton = backButton;
        this.downloadValue = downloadValue;
        this.serverName = serverName;
        this.uploadTime = uploadTime;
        this.ipText = ipText;
        this.serverLocation = serverLocation;
        this.jitterText = jitterText;
        this.lossText = lossText;
        this.percentText = percentText;
        this.pingValue = pingValue;
        this.statusText = statusText;
        this.barPointer = barPointer;
        this.barTrack = barTrack;
        this.rateButton = rateButton;
        this.uploadValue = uploadValue;
        this.downloadTime = downloadTime;
        this.speedText = speedText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated view itself is returned and handed to bind.
        View root = inflater.inflate(R.layout.result, parent, false);
        // With a non-null parent, inflate has already given the root that parent's layout params,
        // so adding it here keeps them.
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static and public, so any view tree already inflated with these IDs can be bound, not only
     * one made by inflate.
     */
    @NonNull
    public static ResultBinding bind(@NonNull View rootView) {
        // id holds the ID of the first view found null, and the error message reports it.
        int id;
        // Lookups run in field order, and the first null breaks out of this labeled block, which
        // skips the remaining lookups and the constructor.
        missingId: {
            id = R.id.done_button;
            // findChildViewById checks the descendants of rootView and casts the result to the
            // declared type.
            AppCompatButton doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            // Example: with done_button present and back_button absent, id is R.id.back_button
            // when the break below runs. The message then names back_button, and no later lookup
            // happens.
            id = R.id.back_button;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // R.id values are app-wide, so R.id.download_value is the same constant in every
            // layout that declares that ID. The lookup is still limited to rootView.
            id = R.id.download_value;
            TextView downloadValue = ViewBindings.findChildViewById(rootView, id);
            if (downloadValue == null) {
                break missingId;
            }

            id = R.id.server_name;
            TextView serverName = ViewBindings.findChildViewById(rootView, id);
            if (serverName == null) {
                break missingId;
            }

            id = R.id.upload_time;
            TextView uploadTime = ViewBindings.findChildViewById(rootView, id);
            if (uploadTime == null) {
                break missingId;
            }

            id = R.id.ip_text;
            TextView ipText = ViewBindings.findChildViewById(rootView, id);
            if (ipText == null) {
                break missingId;
            }

            id = R.id.server_location;
            TextView serverLocation = ViewBindings.findChildViewById(rootView, id);
            if (serverLocation == null) {
                break missingId;
            }

            id = R.id.jitter_text;
            TextView jitterText = ViewBindings.findChildViewById(rootView, id);
            if (jitterText == null) {
                break missingId;
            }

            id = R.id.loss_text;
            TextView lossText = ViewBindings.findChildViewById(rootView, id);
            if (lossText == null) {
                break missingId;
            }

            id = R.id.percent_text;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = R.id.ping_value;
            TextView pingValue = ViewBindings.findChildViewById(rootView, id);
            if (pingValue == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.bar_pointer;
            ImageView barPointer = ViewBindings.findChildViewById(rootView, id);
            if (barPointer == null) {
                break missingId;
            }

            id = R.id.bar_track;
            LinearLayout barTrack = ViewBindings.findChildViewById(rootView, id);
            if (barTrack == null) {
                break missingId;
            }

            id = R.id.rate_button;
            AppCompatTextView rateButton = ViewBindings.findChildViewById(rootView, id);
            if (rateButton == null) {
                break missingId;
            }

            id = R.id.upload_value;
            TextView uploadValue = ViewBindings.findChildViewById(rootView, id);
            if (uploadValue == null) {
                break missingId;
            }

            id = R.id.download_time;
            TextView downloadTime = ViewBindings.findChildViewById(rootView, id);
            if (downloadTime == null) {
                break missingId;
            }

            // speed_text is the last lookup; it is reached only when the seventeen IDs before it
            // were all present.
            id = R.id.speed_text;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            // The root cast is unchecked, so a result layout whose top view is not a LinearLayout
            // throws ClassCastException instead of the NullPointerException below.
            return new ResultBinding((LinearLayout) rootView, doneButton, backButton, downloadValue,
                    serverName, uploadTime, ipText, serverLocation, jitterText, lossText, percentText,
                    pingValue, statusText, barPointer, barTrack, rateButton, uploadValue, downloadTime,
                    speedText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
