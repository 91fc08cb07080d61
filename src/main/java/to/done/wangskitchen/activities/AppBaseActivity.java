/*
 * Base activity that lets other code change its UI through local broadcasts. Receivers for the
 * action-bar title, the message bar, the progress dialog and the toolbar colour are registered in
 * onResume and unregistered in onPause and onDestroy. Each receiver reads its intent extras and
 * calls the matching private helper. The title and colour receivers write to the toolbar stored by
 * setupToolbar, so subclasses must call setupToolbar before these broadcasts arrive.
 */
package to.done.wangskitchen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import to.done.lib.ui.FontTextView;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import to.done.lib.ui.progress.DoneProgressDialog;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;

public class AppBaseActivity extends AppCompatActivity
{
	/**
	 * This is set only by setupToolbar, and the title and colour receivers read it.
	 */
	Toolbar toolbar;

	final static String TAG = AppBaseActivity.class.getSimpleName();

	/**
	 * This holds the most recently shown crouton, which is the only one hideMessageBar can hide.
	 */
	private Crouton crouton;
	private BroadcastReceiver messageBarReceiver;
	private BroadcastReceiver progressDialogReceiver;
	private BroadcastReceiver actionBarTitleReceiver;
	private BroadcastReceiver extraReceiver;
	private BroadcastReceiver actionBarColorReceiver;
	private Configuration croutonConfig;
	private DoneProgressDialog progressDialog;

	/**
	 * type 1, 2 and 3 show plain text croutons with the INFO, CONFIRM and ALERT styles. type 4
	 * inflates a custom layout with an optional title and an icon. Any other type, including the
	 * default 0 the message receiver passes when message_type is absent, shows nothing.
	 */
	private void showMessageBar(int type, String text, String title, int iconType)
	{
		if(croutonConfig == null)
		{
			// The config is built once on first use and shared by every later crouton, so each one
			// stays up for 4000 ms.
			croutonConfig = new Configuration.Builder().setDuration(4000).build();
		}
		switch(type)
		{
			default:
				break;

			case 1:
				crouton = Crouton.makeText(this, text, Style.INFO);
				crouton.setConfiguration(croutonConfig);
				crouton.show();
			break;

			case 2:
				crouton = Crouton.makeText(this, text, Style.CONFIRM);
				crouton.setConfiguration(croutonConfig);
				crouton.show();
			break;

			case 3:
				crouton = Crouton.makeText(this, text, Style.ALERT);
				crouton.setConfiguration(croutonConfig);
				crouton.show();
			break;

			case 4:
				View customView = AppBaseActivity.this.getLayoutInflater().inflate(R.layout.layout_message_bar, null);
				TextView titleview = (TextView)customView.findViewById(R.id.txt_title);
				TextView textView = (TextView)customView.findViewById(R.id.txt_message);					
				ImageView iconview = (ImageView)customView.findViewById(R.id.msgIcon);
				{
					// A null or empty title hides the title view so it takes no space.
					if(title != null && !title.isEmpty() )
					{
						titleview.setVisibility(View.VISIBLE);						
						titleview.setText(title);
					}
					else
					{
						titleview.setVisibility(View.GONE);	
					}
					textView.setText(text);
					// An iconType other than 1, 2 or 3 leaves the icon the layout file defines.
					switch(iconType)
					{
					case 1:
						iconview.setImageResource(R.drawable.ic_not_found);
						break;
					case 2:
						iconview.setImageResource(R.drawable.ic_announcement);
						break;
					case 3:
						iconview.setImageResource(R.drawable.ic_notification);
						break;
					}

					Toolbox.logDebug(TAG, "showMessageBar called ");

					crouton=Crouton.make(this, customView);
					crouton.setConfiguration(croutonConfig);
					crouton.show();
				}
			break;
		}
	}

	/**
	 * The dialog is created once, with the first message it is given. Later calls reuse it, so a
	 * different message passed later is not shown.
	 */
	private void showProgressDialog(String message)
	{
		if(progressDialog == null)
			progressDialog = DoneProgressDialog.create(this, message, getResources().getColor(R.color.primaryText));
		progressDialog.show();
	}

	/**
	 * Each call builds new receiver instances and stores them in the fields. unregisterReceivers
	 * then removes exactly the instances that are currently registered.
	 */
	private void registerReceivers()
	{
		//action  bar title change reciever start
		LocalBroadcastManager.getInstance(this).registerReceiver(createActionBarTitleReceiver(),new IntentFilter("intent_actionbar_title"));

		//custom message reciever start
		LocalBroadcastManager.getInstance(this).registerReceiver(createMessageBarReceiver(),new IntentFilter("intent_message_bar"));

		//progress dialog reciever
		LocalBroadcastManager.getInstance(this).registerReceiver(createProgressDialogReceiver(),new IntentFilter("intent_progress_dialog"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(createActionBarColorReceiver(),new IntentFilter("action_bar_bg_color"));
	}

	private BroadcastReceiver createActionBarColorReceiver()
	{
		actionBarColorReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context,Intent intent)
			{
				// If the extras are missing, colorType defaults to 0 and colorId defaults to
				// R.color.action_bar. colorType 0 uses the normal tint for the title text and 1
				// uses the product-screen tint. Any other value changes nothing.
				int colorType = intent.getIntExtra("action_bar_bg_color_type",0);
				int colorId = intent.getIntExtra("action_bar__bg_color",R.color.action_bar);
				switch(colorType)
				{
				case 0:
					toolbar.setBackground(new ColorDrawable(getResources().getColor(colorId)));
					toolbar.setBackgroundColor(getResources().getColor(colorId));
					( (TextView)toolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.ab_tint_color));
					((TextView)toolbar.findViewById(R.id.toolbar_subtitle)).setTextColor(getResources().getColor(R.color.ab_tint_color));
					break;

					case 1 :
						toolbar.setBackground(new ColorDrawable(getResources().getColor(colorId)));
						toolbar.setBackgroundColor(getResources().getColor(colorId));
						( (TextView)toolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.ab_product_screen_tint_color));
						((TextView)toolbar.findViewById(R.id.toolbar_subtitle)).setTextColor(getResources().getColor(R.color.ab_product_screen_tint_color));
						
						break;
				}
			}
		};
		return actionBarColorReceiver;
	}

	private BroadcastReceiver createProgressDialogReceiver()
	{
		progressDialogReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Toolbox.logDebug(TAG, "Dialog change action received");
				Bundle bundle = intent.getExtras();
				// A missing custom_progress_dialog extra counts as 0, which dismisses the dialog.
				// 1 shows it with the message, and any other value is ignored.
				int isCustomDialog = bundle.getInt("custom_progress_dialog",0);
				String message = bundle.getString("message");
				Toolbox.logDebug(TAG, "message:"+message);
				
				switch(isCustomDialog)
				{
					case 0:
						dismissProgressDialog();
						 break;

					case 1:
						showProgressDialog(message);
						break;
				}
			}
		};

		return progressDialogReceiver;
	}

	private BroadcastReceiver createMessageBarReceiver()
	{
		messageBarReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// 0 or a missing value hides the current crouton. 1 shows a new one built from the
				// type, message, title and icon extras.
				int isCustomDialog = bundle.getInt("custom_message_bar",0);
				int messageType = bundle.getInt("message_type");
				String message = bundle.getString("message");
				String messageTitle = bundle.getString("message_title");
				int iconType =  bundle.getInt("message_icon",0);
				
				Toolbox.logDebug(TAG, "createMessageBarReciever called ");
				switch(isCustomDialog)
				{
					case 0:
						hideMessageBar();
						 break;

					case 1:
						showMessageBar(messageType,message,messageTitle,iconType);
						break;
				}
			}
		};
		return messageBarReceiver;
	}
	
	final void hideMessageBar()
	{
		if (crouton != null)
			crouton.hide();
	}

	/**
	 * The isShowing check makes repeated dismiss broadcasts harmless.
	 */
	final void dismissProgressDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override protected void onDestroy()
	{
		// Receivers were already removed in onPause. LocalBroadcastManager ignores receivers that
		// are not registered, so removing them again here does nothing.
		unregisterReceivers();
		super.onDestroy();
	}

	/**
	 * Because receivers live only from onResume to onPause, broadcasts sent while the activity is
	 * paused are not delivered to it.
	 */
	@Override protected void onPause()
	{
		super.onPause();
		unregisterReceivers();
	}

	@Override protected void onResume()
	{
		super.onResume();
		registerReceivers();
	}
	
	private void unregisterReceivers() {

		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBarReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(progressDialogReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarTitleReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarColorReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(extraReceiver);
	}
	
	/**
	 * The built-in title is turned off because the title receiver writes into the toolbar_title
	 * and toolbar_subtitle views inside the toolbar.
	 */
	public void setupToolbar(Toolbar toolbar)
	{
			setSupportActionBar(toolbar);
			this.toolbar = toolbar;

			android.support.v7.app.ActionBar bar = getSupportActionBar();

			bar.setDisplayShowTitleEnabled(false);
	}
	
	public ActionBar getActionBarCompat()
	{
		return getSupportActionBar();
	}
	
	public BroadcastReceiver createActionBarTitleReceiver()
	{
		actionBarTitleReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context,Intent intent)
			{
				FontTextView title= (FontTextView)toolbar.findViewById(R.id.toolbar_title);
				FontTextView subTitle= (FontTextView)toolbar.findViewById(R.id.toolbar_subtitle);
				String titleText = intent.getStringExtra("title_text");
				String subTitleText = intent.getStringExtra("subtitle_text");
				// A null extra hides its view, so sending only a title hides any subtitle shown
				// before.
				if(titleText != null)
				{
					title.setVisibility(View.VISIBLE);
					title.setText(titleText);
				}
				else 
				{
					title.setVisibility(View.GONE);
				}

				if(subTitleText != null)
				{
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(subTitleText);
				}
				else 
				{
					subTitle.setVisibility(View.GONE);
				}
 			}
		};
		
		return actionBarTitleReceiver;
	
	}
}
