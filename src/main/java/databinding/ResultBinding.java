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

import views.ViewFinder;

/**
 * Gives direct access to the views of the {@code result} layout.
 */
public final class ResultBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatButton b;

    @NonNull
    public final AppCompatImageView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView h;

    @NonNull
    public final TextView i;

    @NonNull
    public final TextView j;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView l;

    @NonNull
    public final TextView m;

    @NonNull
    public final ImageView n;

    @NonNull
    public final LinearLayout o;

    @NonNull
    public final AppCompatTextView p;

    @NonNull
    public final TextView q;

    @NonNull
    public final TextView r;

    @NonNull
    public final TextView s;

    private ResultBinding(@NonNull LinearLayout root, @NonNull AppCompatButton b,
            @NonNull AppCompatImageView c, @NonNull TextView d, @NonNull TextView e,
            @NonNull TextView f, @NonNull TextView g, @NonNull TextView h, @NonNull TextView i,
            @NonNull TextView j, @NonNull TextView k, @NonNull TextView l, @NonNull TextView m,
            @NonNull ImageView n, @NonNull LinearLayout o, @NonNull AppCompatTextView p,
            @NonNull TextView q, @NonNull TextView r, @NonNull TextView s) {
        this.root = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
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
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultBinding bind(@NonNull View rootView) {
        // id holds the ID of the first view found null, and the error message reports it.
        int id;
        missingId: {
            id = R.id.done_button;
            AppCompatButton b = ViewFinder.find(rootView, id);
            if (b == null) {
                break missingId;
            }

            id = R.id.back_button;
            AppCompatImageView c = ViewFinder.find(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.download_value;
            TextView d = ViewFinder.find(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.server_name;
            TextView e = ViewFinder.find(rootView, id);
            if (e == null) {
                break missingId;
            }

            id = R.id.upload_time;
            TextView f = ViewFinder.find(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.ip_text;
            TextView g = ViewFinder.find(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.server_location;
            TextView h = ViewFinder.find(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.jitter_text;
            TextView i = ViewFinder.find(rootView, id);
            if (i == null) {
                break missingId;
            }

            id = R.id.loss_text;
            TextView j = ViewFinder.find(rootView, id);
            if (j == null) {
                break missingId;
            }

            id = R.id.percent_text;
            TextView k = ViewFinder.find(rootView, id);
            if (k == null) {
                break missingId;
            }

            id = R.id.ping_value;
            TextView l = ViewFinder.find(rootView, id);
            if (l == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView m = ViewFinder.find(rootView, id);
            if (m == null) {
                break missingId;
            }

            id = R.id.bar_pointer;
            ImageView n = ViewFinder.find(rootView, id);
            if (n == null) {
                break missingId;
            }

            id = R.id.bar_track;
            LinearLayout o = ViewFinder.find(rootView, id);
            if (o == null) {
                break missingId;
            }

            id = R.id.rate_button;
            AppCompatTextView p = ViewFinder.find(rootView, id);
            if (p == null) {
                break missingId;
            }

            id = R.id.upload_value;
            TextView q = ViewFinder.find(rootView, id);
            if (q == null) {
                break missingId;
            }

            id = R.id.download_time;
            TextView r = ViewFinder.find(rootView, id);
            if (r == null) {
                break missingId;
            }

            id = R.id.speed_text;
            TextView s = ViewFinder.find(rootView, id);
            if (s == null) {
                break missingId;
            }

            return new ResultBinding((LinearLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
