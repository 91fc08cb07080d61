package to.done.wangskitchen.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import to.done.lib.Constants;
import to.done.wangskitchen.R;

/**
 * Shows one of the drawer's web pages, chosen by the "place_holder" argument; the pages are
 * served under Constants.URL_PAGES, which follows the server-address setting.
 */
public class WebViewFragment extends Fragment {

    /**
     * 11 feedback, 12 about us, 13 offers, 15 contact us; any other number opens about us.
     */
    private static String urlFor(int placeHolder) {
        // Case 12 has no label of its own; it reaches about us through default.
        switch (placeHolder) {
            case 11:
                return Constants.URL_PAGES + "feedback";
            case 13:
                return Constants.URL_PAGES + "offers";
            case 15:
                return Constants.URL_PAGES + "contact_us";
            default:
                return Constants.URL_PAGES + "about_us";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        final View progress = rootView.findViewById(R.id.progress);
        WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress view is never shown again, so later link loads show no progress.
                progress.setVisibility(View.GONE);
            }
        });
        // The fragment must be created with arguments. A missing "place_holder" reads as 0, which
        // opens about us.
        webView.loadUrl(urlFor(getArguments().getInt("place_holder")));
        return rootView;
    }
}
