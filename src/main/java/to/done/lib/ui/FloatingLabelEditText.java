package to.done.lib.ui;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * Container around one FontEditText that shows the field's hint as a label above it once text is
 * typed; hiding it hides the whole input row.
 */
public class FloatingLabelEditText extends TextInputLayout {

    public FloatingLabelEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor; the wrapped FontEditText is added afterwards as a
     * child from the layout.
     */
    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
