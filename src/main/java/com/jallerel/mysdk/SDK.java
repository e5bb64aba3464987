/*
 * Drives AdMob for one activity and its RelativeLayout. requestAd must come first: it adds and
 * loads a banner placed according to AdBannerType, and loads an interstitial that reloads itself
 * after every close. showFullScreen and showFullAd both show a loaded interstitial; otherwise the
 * first waits for the next load and the second only requests one. showGDPR asks about personalized
 * ads only while consent is unknown for a player in or possibly in the EEA, and keeps the answer
 * in showPersonalized. exit confirms before calling its listener, and the lifecycle methods
 * forward to the banner.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * AdMob banner and interstitial, the GDPR consent dialog and the exit dialog.
 */
public class SDK {
    Activity mActivity;
    RelativeLayout mLayout;
    AdView banner;
    InterstitialAd interstitial;
    /**
     * One request object is reused for every banner and interstitial load.
     */
    AdRequest request = new AdRequest.Builder().build();
    /**
     * Set by showFullScreen when nothing is loaded; the next onAdLoaded clears it and shows the ad
     * once.
     */
    boolean showOnLoad;
    boolean vungleOpen = true;
    /**
     * False until showGDPR's listener runs; after that it is true unless the player answered No or
     * the stored status is NON_PERSONALIZED.
     */
    public boolean showPersonalized;

    public SDK(Activity activity, RelativeLayout layout) {
        mActivity = activity;
        mLayout = layout;
    }

    /**
     * showFullScreen, showFullAd and the lifecycle methods use the banner and interstitial created
     * here, so this must run before them.
     */
    public void requestAd(String appId, String bannerId, String fullId, AdBannerType type) {
        MobileAds.initialize(mActivity, appId);
        banner = new AdView(mActivity);
        banner.setAdSize(AdSize.SMART_BANNER);
        banner.setAdUnitId(bannerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (type == AdBannerType.CENTER_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        mLayout.addView(banner, params);
        banner.loadAd(request);

        interstitial = new InterstitialAd(mActivity);
        interstitial.setAdUnitId(fullId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is cleared before showing so that later loads, including the one
                // onAdClosed starts, do not show more ads.
                if (showOnLoad) {
                    showOnLoad = false;
                    interstitial.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Preloads the next interstitial right after each close, so the next show can
                // happen at once.
                interstitial.loadAd(request);
            }
        });
        interstitial.loadAd(request);
    }

    // The launch interstitial: shown when loaded, else as soon as it loads.
    public void showFullScreen() {
        // Runs on the calling thread, unlike showFullAd.
        if (interstitial.isLoaded())
            interstitial.show();
        else
            showOnLoad = true;
    }

    public void showFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is loaded this only requests one; showOnLoad stays false, so that ad
                // waits for a later call instead of appearing.
                if (interstitial.isLoaded())
                    interstitial.show();
                else
                    interstitial.loadAd(request);
            }
        });
    }

    public void showGDPR(String publisherId) {
        final ConsentInformation info = ConsentInformation.getInstance(mActivity);
        info.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                // No dialog is shown when a status is already stored or the player is outside the
                // EEA. For example, a stored PERSONALIZED status, or UNKNOWN outside the EEA, both
                // set showPersonalized to true.
                if (status != ConsentStatus.UNKNOWN || !info.isRequestLocationInEeaOrUnknown()) {
                    showPersonalized = status != ConsentStatus.NON_PERSONALIZED;
                    return;
                }
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPersonalized = which == DialogInterface.BUTTON_POSITIVE;
                        // Storing the answer makes later launches get a known status and skip the
                        // dialog.
                        info.setConsentStatus(showPersonalized ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
                    }
                };
                // Not cancelable, so the player must press Yes or No before play continues.
                new AlertDialog.Builder(mActivity).setCancelable(false).setMessage("Allow personalized ads?")
                        .setPositiveButton("Yes", answer).setNegativeButton("No", answer).show();
            }

            // On failure no dialog appears and showPersonalized keeps its current value.
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }
        });
    }

    public boolean isVungleOpen() {
        return vungleOpen;
    }

    public void exit(final ExitListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No only dismisses the dialog; listener.finish runs only on Yes.
                new AlertDialog.Builder(mActivity).setMessage("Exit the game?").setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * These forward the activity lifecycle to the banner and need requestAd to have run.
     */
    public void onResume() {
        banner.resume();
    }

    public void onPause() {
        banner.pause();
    }

    public void onDestroy() {
        banner.destroy();
    }

    public interface ExitListener {
        void finish();
    }
}
