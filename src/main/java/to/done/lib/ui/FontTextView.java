package to.done.lib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import to.done.lib.R;

/**
 * TextView drawn in the app font, loaded once from assets/fonts/ (named by R.string.font_bold) and
 * shared by every FontTextView and FontEditText.
 */
public class FontTextView extends TextView {

    /**
     * Static, so the font is loaded once per process; the first view's context reads the asset,
     * and later views reuse it.
     */
    private static Typeface typeface;

    public FontTextView(Context context) {
        super(context);
        applyFont(this);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this);
    }

    /**
     * Sets the shared app font on the view, keeping its bold/italic style; the layout editor
     * cannot read assets, so it keeps the default font there.
     */
    static void applyFont(TextView view) {
        if (view.isInEditMode()) {
            return;
        }
        if (typeface == null) {
            Context context = view.getContext();
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + context.getString(R.string.font_bold));
        }
        Typeface current = view.getTypeface();
        // Keeps the view's style, e.g. android:textStyle="bold" stays bold in the app font; a view
        // with no typeface gets NORMAL.
        view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
