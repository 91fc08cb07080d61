/*
 * Shows a screen of four share icons and sends a prepared text to one of three apps or by email.
 * onCreateView inflates the layout and binds the icons, onResume makes the fragment their click
 * listener, and onClick routes each icon's id to a share method. Each share method reads a string
 * resource and strips its HTML markup to plain text. It then hands the text either to shareViaApp,
 * which picks an installed activity by class name, or to sendEmail, which addresses one fixed mail
 * compose screen. Each target starts with its own request code, from 10 to 13.
 */
package to.done.wangskitchen.other;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.wangskitchen.R;

public class SocialFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.facebookShare)
    ImageView facebookShare;

    @Bind(R.id.twitterShare)
    ImageView twitterShare;

    @Bind(R.id.whatsappShare)
    ImageView whatsappShare;

    @Bind(R.id.emailShare)
    ImageView emailShare;

    private void shareFacebook() {

        String sharePrefix = Html.fromHtml(getString(R.string.facebook)).toString();
        // No subject is passed, so shareViaApp puts only EXTRA_TEXT on the intent.
        shareViaApp(sharePrefix, null, "facebook", 10);
    }

    private void shareTwitter() {

        String sharePrefix = Html.fromHtml(getString(R.string.twitter)).toString();
        shareViaApp(sharePrefix, null, "twitter", 11);
    }

    private void shareWhatsapp() {

        String sharePrefix = Html.fromHtml(getString(R.string.whatsapp)).toString();
        shareViaApp(sharePrefix, null, "whatsapp", 12);
    }


    private void shareEmail() {

        String message = Html.fromHtml(getString(R.string.email_body)).toString();

        String subject = Html.fromHtml(getString(R.string.email_subject)).toString();

        // Email does not go through shareViaApp: sendEmail sets a subject and catches a missing
        // activity itself.
        sendEmail(message, subject);
    }


    // Sends the text to the first installed activity whose class name contains nameApp
    private void shareViaApp(String message, String subject, String nameApp, int reqCode) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        if (subject != null) {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }

        // Lists every activity that can take a plain-text ACTION_SEND. The loop below keeps the
        // first one whose class name holds nameApp as a case-sensitive substring, such as
        // "whatsapp" for shareWhatsapp.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        boolean isAppInstalled = false;
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {

                Log.e("LoveUsFragment", "activity_name:" + info.activityInfo.name);
                if (info.activityInfo.name != null && info.activityInfo.name.contains(nameApp)) {

                    Log.e("LoveUsFragment", "activity_name:" + info.activityInfo.name);

                    ComponentName componentName = new ComponentName(
                            info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Setting the component makes the intent explicit, so only the matched
                    // activity receives it.
                    intent.setComponent(componentName);

                    startActivityForResult(intent, reqCode);
                    // The break stops at the first match, so later activities whose names hold the
                    // same substring are never tried.
                    isAppInstalled = true;
                    break;
                }
            }
        }

        // The flag is still false both when no activity answers the intent and when none matches
        // the name; the toast then reads, for example, "There is no twitter client installed."
        if (!isAppInstalled) {

            Toast.makeText(getActivity(), "There is no " + nameApp + " client installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_social, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    protected void sendEmail(final String message, final String subject) {
        Log.i("Send email", "");

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // The fixed class name points the intent at a single compose screen, and the chooser built
        // below wraps this explicit intent under the "Send mail..." title.
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {

            startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 13);
            Log.i("LoveUsFragment", "Finished sending email...");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the "Share App Screen" view each time onStart() runs, after the superclass call.
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Share App Screen");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached here rather than in onCreateView, so the bound views must already
        // be non-null when onResume() runs; they are set by ButterKnife.bind in onCreateView.
        facebookShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        whatsappShare.setOnClickListener(this);
        emailShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the four share icons fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.facebookShare:
                shareFacebook();
                break;
            case R.id.twitterShare:
                shareTwitter();
                break;
            case R.id.whatsappShare:
                shareWhatsapp();
                break;
            case R.id.emailShare:
                shareEmail();
                break;
        }
    }
}
