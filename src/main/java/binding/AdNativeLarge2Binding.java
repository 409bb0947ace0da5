/*
 * Inflates or wraps the ad_native_large2 layout and keeps its five child views plus the
 * NativeAdView root in final fields, so a native ad can be filled without repeated lookups.
 * inflate loads the layout and passes the root to bind; bind finds each child by id and either
 * builds the binding or throws naming the first absent view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvetix.wifitesting.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBindings;

/**
 * Gives direct access to the views of the {@code ad_native_large2} native ad layout.
 */
public final class AdNativeLarge2Binding {
    @NonNull
    private final NativeAdView root;

    /**
     * Same object as root; both names refer to the layout's NativeAdView.
     */
    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final TextView headline;

    @NonNull
    public final TextView body;

    @NonNull
    public final Button callToAction;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final MediaView mediaView;

    private AdNativeLarge2Binding(@NonNull NativeAdView root, @NonNull TextView headline, @NonNull TextView body,
            @NonNull Button callToAction, @NonNull ImageView icon, @NonNull MediaView mediaView) {
        this.root = root;
        this.nativeAdView = root;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaView = mediaView;
    }

    @NonNull
    public NativeAdView getRoot() {
        return root;
    }

    @NonNull
    public static AdNativeLarge2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdNativeLarge2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false even when a parent is given, so the parent only
        // supplies layout parameters; attaching happens below.
        View root = inflater.inflate(R.layout.ad_native_large2, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdNativeLarge2Binding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block; only the path where all five views
        // exist returns from inside it.
        missingId: {
            id = R.id.ad_headline;
            TextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            Button callToAction = ViewBindings.findChildViewById(rootView, id);
            if (callToAction == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            // The layout root is the NativeAdView itself.
            return new AdNativeLarge2Binding((NativeAdView) rootView, headline, body, callToAction, icon, mediaView);
        }
        // getResourceName turns the numeric id into its resource name for the error text, e.g. one
        // ending in id/ad_body when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
