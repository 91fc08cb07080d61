/*
 * Hosts one content fragment, picked from intent extras, beneath a toolbar. onCreate binds the
 * toolbar and stores the title and two integer extras. onResume restyles the action bar after a
 * short delay. When load_view selects a fragment, onResume also attaches a WebViewFragment or a
 * SocialFragment to the container, and only the web view receives place_holder.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.other.SocialFragment;
import to.done.wangskitchen.other.WebViewFragment;

public class PlaceHolderActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    Context context;
    private int placeHolder;
    String title;
    private int loadView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_holder);
        // Must follow setContentView, since binding looks up the toolbar in the inflated layout;
        // setupToolbar below relies on the field already being set.
        ButterKnife.bind(this);
        context = this;

        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title = getIntent().getStringExtra("title");
        // Both integer extras default to 0 when absent, and a load_view of 0 selects no fragment
        // in onResume.
        placeHolder = getIntent().getIntExtra("place_holder",0);
        loadView = getIntent().getIntExtra("load_view",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** Set custom action bars */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 100 ms after each resume, so the title and action bar
                // settings are applied again every time the screen returns to the front.
                Toolbox.setActionBarTitle(context, title, null);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);

        Bundle b = new Bundle();
        // Stays null unless load_view is 1 or 2; Wallet and Referral then show only their title.
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(loadView == 1){
            b.putInt("place_holder", placeHolder);
            fragment = new WebViewFragment();
        } else if(loadView == 2){
            fragment = new SocialFragment();
        }
        // A fragment is built on every resume but dropped here if the tag is already taken, for
        // example when returning from another screen.
        if (fragment == null || getSupportFragmentManager().findFragmentByTag("other_fragment") != null) {
            return;
        }
        fragment.setArguments(b);
        // Puts the fragment in the container under the tag "other_fragment" only while none is
        // there, so a later resume keeps the one shown.
        transaction.replace(R.id.container, fragment, "other_fragment");
        transaction.commit();
    }
}
