/*
 * Indeterminate, non-cancellable progress dialog that shows a custom layout on a transparent
 * window, with a coloured message line. It is built through create. A message given there, or
 * through setMessage before the dialog is created, is applied in onCreate. Later setMessage calls
 * update the text view directly.
 */
package to.done.lib.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import to.done.lib.R;
import to.done.lib.utils.Toolbox;

/**
 * Custom ProgressDialog
 */
public class DoneProgressDialog extends ProgressDialog {
	private static final String logTag = DoneProgressDialog.class.getSimpleName();

	private DoneProgressDialog(Context context, String message, int textColor) {
		super(context);
		this.message = message;
		this.textColor = textColor;
	}

	public static DoneProgressDialog create(Context context, String message, int textColor) {
		DoneProgressDialog progressDialog = new DoneProgressDialog(context, message, textColor);
		progressDialog.setIndeterminate(true);
		// The back key and touches outside the dialog do not dismiss it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	private TextView messageView;
	/**
	 * Field initialisers run before the constructor body, so the constructor's message replaces
	 * this empty default.
	 */
	private String message = "";
	private int textColor;

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		messageView = (TextView) findViewById(R.id.tv_progress);
		messageView.setTextColor(textColor);
		// A null or empty message hides the text line so only the progress layout shows.
		if (message != null && !message.isEmpty()) {
			Toolbox.logDebug(logTag, "Setting text message");
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else {
			Toolbox.logDebug(logTag, "No message found");
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setMessage(CharSequence messageStr) {
		super.setMessage(messageStr);
		// The argument is cast to String, so a non-String CharSequence fails with a
		// ClassCastException.
		message = (String) messageStr;
		// Before onCreate the view does not exist yet, and the stored text is applied there
		// instead; afterwards the line is shown even when the new text is empty.
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show() {
		super.show();
	}

}
