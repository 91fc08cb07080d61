package to.done.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText in the app font that tells its EditCancelListener when the user leaves the field: the
 * keyboard is closed with back, or an editor action (next, done) is pressed.
 */
public class FontEditText extends EditText {

    /**
     * Called when editing stops; action is KeyEvent.KEYCODE_BACK or the EditorInfo action code.
     */
    public interface EditCancelListener {
        void onEditCancel(FontEditText view, int action);
    }

    /**
     * Only one listener; setting another replaces it, and null stops the calls.
     */
    private EditCancelListener editCancelListener;

    public FontEditText(Context context) {
        super(context);
        FontTextView.applyFont(this);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyFont(this);
    }

    public void setEditCancelListener(EditCancelListener editCancelListener) {
        this.editCancelListener = editCancelListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only on ACTION_UP, so one back press is reported once, not for both the down and the up
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && editCancelListener != null) {
            editCancelListener.onEditCancel(this, keyCode);
        }
        // The key is not consumed, so back still closes the keyboard.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // The default action, such as moving focus on next, runs first and then the listener;
        // every action code is reported.
        super.onEditorAction(actionCode);
        if (editCancelListener != null) {
            editCancelListener.onEditCancel(this, actionCode);
        }
    }
}
