// Stand-in for the RichText library (com.zzhoujay.richtext), which the registry does not serve:
// renders the HTML into the TextView with HtmlCompat. Images are not fetched, so there is
// no cache to set up or to release.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class RichText {
    private final String mSource;
    private boolean mClickable = true;

    private RichText(String source) {
        mSource = source == null ? "" : source;
    }

    public static void initCacheDir(Context context) {
    }

    public static void clear(Object tag) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public RichText clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public RichText size(int width, int height) {
        return this;
    }

    public RichText into(TextView textView) {
        textView.setText(HtmlCompat.fromHtml(mSource, HtmlCompat.FROM_HTML_MODE_LEGACY));
        if (mClickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }
}
