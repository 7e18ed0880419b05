// Stand-in for the HtmlTextView library's image getter (see HtmlTextView.java): images named in
// the HTML are left out, as the commands' text holds none.
package org.sufficientlysecure.htmltextview;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    public HtmlHttpImageGetter(TextView textView) {
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
