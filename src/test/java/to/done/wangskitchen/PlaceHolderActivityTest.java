package to.done.wangskitchen;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import to.done.lib.Constants;
import to.done.wangskitchen.activities.PlaceHolderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's placeholder screen, opened with the extras the drawer sends: sharing through the
 * installed apps, the web pages from the stand-in, and the Wallet and Referral placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceHolderActivityTest extends StandInServerTest {

    private PlaceHolderActivity open(String title, int loadView, int placeHolder) throws Exception {
        Intent intent = new Intent(app, PlaceHolderActivity.class).putExtra("title", title);
        // Extras are added only when a view is to be loaded. Wallet and Referral are opened with
        // the title alone.
        if (loadView != 0) {
            intent.putExtra("load_view", loadView).putExtra("place_holder", placeHolder);
        }
        PlaceHolderActivity activity = start(PlaceHolderActivity.class, intent);
        TextView shownTitle = (TextView) activity.findViewById(R.id.toolbar_title);
        // The title showing is the sign that the screen has finished setting up.
        waitUntil(() -> title.equals(shownTitle.getText().toString()));
        return activity;
    }

    /**
     * Installs an activity that takes plain-text shares.
     */
    private void install(String packageName, String className) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The activity must exist before an intent filter can be added for it. The filter lets
        // ACTION_SEND with text/plain resolve to it.
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token. An empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Facebook, Twitter and WhatsApp each share the app's text through the first installed app
     * whose activity name holds theirs, skipping other share targets; email goes through a
     * chooser over Gmail's compose screen.
     */
    @Test
    public void eachShareButtonOpensItsApp() throws Exception {
        // This share target matches none of the names, so each button must skip past it.
        install("com.example.notes", "com.example.notes.ShareActivity");
        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        install("com.twitter.android", "com.twitter.composer.ComposerActivity");
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        PlaceHolderActivity activity = open("Social", 2, 14);
        ShadowActivity shadow = shadowOf(activity);
        // button, the activity it reaches, request code (a fragment's request keeps it in the low bits)
        Object[][] shares = {{R.id.facebookShare, "com.facebook.composer.shareintent.ImplicitShareIntentHandler", 10},
                {R.id.twitterShare, "com.twitter.composer.ComposerActivity", 11},
                {R.id.whatsappShare, "com.whatsapp.ContactPicker", 12}};
        for (Object[] share : shares) {
            activity.findViewById((Integer) share[0]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(share[1], started.intent.getComponent().getClassName());
            assertEquals(Intent.ACTION_SEND, started.intent.getAction());
            assertEquals("Order your food with this app.", started.intent.getStringExtra(Intent.EXTRA_TEXT));
            // A request started from a fragment carries the fragment's index in the high bits. For
            // example, 0x1000A & 0xffff = 10.
            assertEquals(share[2], started.requestCode & 0xffff);
        }
        // No toast may appear when each share finds its app.
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.emailShare).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(13, started.requestCode & 0xffff);
        // The chooser wraps the email intent in EXTRA_INTENT, and that is where Gmail's compose
        // screen is named.
        Intent email = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm.ComposeActivityGmail", email.getComponent().getClassName());
        assertEquals("Try this food app", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * With no app to take the share, each button says so in a toast and starts nothing.
     */
    @Test
    public void withNoAppInstalledEachShareSaysSo() throws Exception {
        install("com.example.notes", "com.example.notes.ShareActivity");
        // Starting an intent that no installed activity takes now fails, as it would on a device.
        shadowOf(app).checkActivities(true);
        PlaceHolderActivity activity = open("Social", 2, 14);
        Object[][] shares = {{R.id.facebookShare, "facebook"}, {R.id.twitterShare, "twitter"},
                {R.id.whatsappShare, "whatsapp"}, {R.id.emailShare, "email"}};
        for (Object[] share : shares) {
            activity.findViewById((Integer) share[0]).performClick();
            // Each button names its own client in the toast, so the lookup runs per button rather
            // than once.
            assertEquals("There is no " + share[1] + " client installed.", ShadowToast.getTextOfLatestToast());
        }
        // Nothing at all is started, including the email chooser.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * About us, Feedback, Offers and Contact us each load their page from the stand-in, and the
     * page served there carries that page's text.
     */
    @Test
    public void eachWebPageLoadsItsPageFromTheStandIn() throws Exception {
        // title, place_holder, page name, a line of its text
        Object[][] pages = {{"About us", 12, "about_us", "We cook Indo-Chinese food fresh to order"},
                {"Feedback", 11, "feedback", "Write to feedback@example.com"},
                {"Offers", 13, "offers", "Use the coupon WELCOME10"},
                {"Contact us", 15, "contact_us", "14 Hill Road, Mumbai"}};
        for (Object[] page : pages) {
            PlaceHolderActivity activity = open((String) page[0], 1, (Integer) page[1]);
            WebView webView = (WebView) activity.findViewById(R.id.web_view);
            String url = shadowOf(webView).getLastLoadedUrl();
            // The page URL is URL_PAGES followed by the page name.
            assertEquals(Constants.URL_PAGES + page[2], url);
            assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/"));
            // The WebView in the test only records the URL and loads nothing, so the page is
            // fetched directly.
            String body = fetch(url);
            assertTrue(body, body.contains("<h1>" + page[0] + "</h1>"));
            assertTrue(body, body.contains((String) page[3]));
        }
    }

    /**
     * Wallet and Referral open with their title and an empty screen.
     */
    @Test
    public void walletAndReferralShowOnlyTheirTitle() throws Exception {
        for (String title : new String[]{"Wallet", "Referral"}) {
            PlaceHolderActivity activity = open(title, 0, 0);
            // Only the title is set: no fragment is added and the container stays empty.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("other_fragment"));
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        }
    }
}
