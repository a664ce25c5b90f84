/*
 * A text view that draws its text underlined by ORing the underline flag into its paint's existing
 * flags, which keeps the other flags set; only the XML inflation constructor exists.
 */
package apps.ee.djmixer.virtualmusic.MitUtils;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
