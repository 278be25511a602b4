/*
 * Builds the account tab of HomeActivity. Five rows, each an icon-font glyph plus a clickable
 * layout, route through one onClick switch to the favorites list, the history list, a social page,
 * a text share chooser, or the privacy page in WebViewActivity. Two banner ads are loaded when the
 * view is created and shown once loaded. Every branch except share records the analytics screen as
 * HomeActivity before starting the next activity. The tab title is set when the fragment becomes
 * visible to the user.
 */
package com.garvolix.mrbeancartoonsvideos.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.activity.FavoriteActivity;
import com.garvolix.mrbeancartoonsvideos.activity.HistoryActivity;
import com.garvolix.mrbeancartoonsvideos.activity.HomeActivity;
import com.garvolix.mrbeancartoonsvideos.activity.WebViewActivity;
import com.garvolix.mrbeancartoonsvideos.utils.TypefaceUtils;
import com.garvolix.mrbeancartoonsvideos.utils.VolleyQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Taken from getActivity in onCreateView; onClick uses it for intents and the package manager,
     * so clicks rely on the view having been created.
     */
    private Context context;
    private TextView historyIcon, favoritesIcon, facebookIcon, shareIcon, privacyPolicyIcon;
    private LinearLayout historyLayout, favoritesLayout, facebookLayout, shareLayout, privacyPolicyLayout;
    private AdView topAdView, bottomAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_account, container, false);

        context = getActivity();

        //Initializing the variables
        historyIcon = (TextView) myView.findViewById(R.id.txt_fa_icon_history);
        // Each icon is a TextView whose glyph comes from this bundled font; all five load the same
        // asset path.
        historyIcon.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));
        historyLayout = (LinearLayout) myView.findViewById(R.id.history_layout);
        historyLayout.setOnClickListener(this);
        favoritesIcon = (TextView) myView.findViewById(R.id.txt_fa_icon_favourites);
        favoritesIcon.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));
        favoritesLayout = (LinearLayout) myView.findViewById(R.id.favorite_layout);
        favoritesLayout.setOnClickListener(this);
        facebookIcon = (TextView) myView.findViewById(R.id.txt_fa_icon_fb);
        shareIcon = (TextView) myView.findViewById(R.id.txt_fa_icon_share);
        privacyPolicyIcon = (TextView) myView.findViewById(R.id.txt_fa_icon_privacypolicy);
        facebookIcon.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));
        shareIcon.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));
        privacyPolicyIcon.setTypeface(TypefaceUtils.loadTypeface(context, "fonts/fontawesome-webfont.ttf"));
        facebookLayout = (LinearLayout) myView.findViewById(R.id.fb_layout);
        shareLayout = (LinearLayout) myView.findViewById(R.id.share_layout);
        privacyPolicyLayout = (LinearLayout) myView.findViewById(R.id.privacypolicy_layout);
        facebookLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);

        // Load the banner ads.

        AdRequest adRequest = new AdRequest.Builder().build();

        // Both banners share the one request built above; each becomes visible only in its own
        // onAdLoaded.
        topAdView = (AdView) myView.findViewById(R.id.adView_acc_middle1);
        topAdView.loadAd(adRequest);

        bottomAdView = (AdView) myView.findViewById(R.id.adView_acc_middle2);
        bottomAdView.loadAd(adRequest);

        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });

        return myView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can arrive before the fragment is attached, so getActivity is checked
        // first; the host is cast to HomeActivity to reach its action bar.
        if (isVisibleToUser && getActivity() != null && ((HomeActivity) getActivity()).getSupportActionBar() != null) {

            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.account));

        }
    }

    /**
     * Dispatches on the id of the tapped row; the five ids match the layouts given this listener
     * in onCreateView, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.favorite_layout:
                intent = new Intent(context, FavoriteActivity.class);
                // The analytics instance comes from the application object cast to VolleyQueue, so
                // that class has to be the app's Application class.
                FirebaseAnalytics mFirebaseAnalytics = ((VolleyQueue)getActivity().getApplication()).getAnalytics();

                mFirebaseAnalytics.setCurrentScreen(getActivity(), "HomeActivity", null /* class override */);
                Log.d("FAnalytics", "setCurrentScreen: HomeActivity");
                startActivity(intent);
                break;
            case R.id.history_layout:
                intent = new Intent(context, HistoryActivity.class);
                mFirebaseAnalytics = ((VolleyQueue)getActivity().getApplication()).getAnalytics();

                mFirebaseAnalytics.setCurrentScreen(getActivity(), "HomeActivity", null /* class override */);
                Log.d("FAnalytics", "setCurrentScreen: HomeActivity");
                startActivity(intent);
                break;
            case R.id.fb_layout:
                // The link comes from a string resource and opens in whichever app handles viewing
                // it.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.social_media_link)));
                mFirebaseAnalytics = ((VolleyQueue)getActivity().getApplication()).getAnalytics();

                mFirebaseAnalytics.setCurrentScreen(getActivity(), "HomeActivity", null /* class override */);
                Log.d("FAnalytics", "setCurrentScreen: HomeActivity");
                startActivity(intent);
                break;
            case R.id.share_layout:
                // A plain-text ACTION_SEND carrying the app name as subject and the name plus a
                // download line as body.
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\nDownload from Google Play: https://app-link.example/share");
                intent.setType("text/plain");

                // resolveActivity returns null when no installed app accepts a text/plain send,
                // and the tap then does nothing instead of starting the chooser.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
                break;
            case R.id.privacypolicy_layout:
                // The extra keys "url" and "title" are the ones WebViewActivity reads in its
                // onCreate.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://app-host.example/app/privacypolicy.html");
                intent.putExtra("title", getString(R.string.privacypolicy));
                mFirebaseAnalytics = ((VolleyQueue)getActivity().getApplication()).getAnalytics();

                mFirebaseAnalytics.setCurrentScreen(getActivity(), "HomeActivity", null /* class override */);
                Log.d("FAnalytics", "setCurrentScreen: HomeActivity");
                startActivity(intent);
                break;
        }

    }
}
