/*
 * Wraps the Vungle SDK for one app id and one placement id. The constructor builds a reusable play
 * callback, stores the ids and starts initialization; playAd then shows that placement with that
 * callback. A successful view is reported to the optional VideoAction. A play error carrying a
 * VungleException with code 9 runs initialization again.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.vungle.warren.InitCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleSDK {
    /**
     * Built once in the constructor and reused by every playAd call, so each play reports to
     * whatever mVideoAction is set at that moment.
     */
    private final PlayAdCallback vungleListener;
    /**
     * Caches the result of the last isVideoAvaiable call; elsewhere it is only read by the init
     * success log.
     */
    boolean isVideoAvailable = false;
    Activity mActivity;
    String app_id;
    String video_id;
    final String TAG = "VungleSDK";

    VideoAction mVideoAction;

    public VungleSDK(Activity activity, String app, String video) {
        vungleListener = new PlayAdCallback() {
            @Override
            public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
                // Skipped views, or a missing callback, produce no reward notification.
                if(mVideoAction != null && wasSuccessfulView){
                    mVideoAction.onVideoEnd();
                }
            }

            @Override
            public void onAdStart(final String placementReferenceId) {
            }

            @Override
            public void onError(final String placementReferenceId, final Throwable throwable) {
                Log.d(TAG, "LoadAdCallback - onError\n\tPlacement Reference ID = " + placementReferenceId + "\n\tError = " + throwable.getLocalizedMessage());
                checkInitStatus(throwable);
            }
        };

        mActivity = activity;
        app_id = app;
        video_id = video;
        initSDK();
    }

    private void initSDK(){
        // Initialization is asynchronous, and its outcome only reaches the callbacks below, which
        // just log.
        Vungle.init(app_id, mActivity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG,"Version " + "6.3.24"  + " init success!" + isVideoAvailable);
            }

            @Override
            public void onError(Throwable throwable) {

                Log.e(TAG,"Version " + "6.3.24" + " init failure!:" + throwable.getLocalizedMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementReferenceId) {
                Log.e(TAG, "InitCallback - onAutoCacheAdAvailable\n\tPlacement Reference ID = " + placementReferenceId);
            }
        });
    }

    public void setVideoAction(VideoAction videoAction){
        mVideoAction  = videoAction;
    }

    public void playAd() {
        // Play results and errors go to vungleListener.
        Vungle.playAd(video_id, null, vungleListener);
    }

    public boolean isVideoAvaiable(){
        // Asks the SDK on each call and refreshes the cached flag.
        isVideoAvailable = Vungle.canPlayAd(video_id);
        return isVideoAvailable;
    }

    private void checkInitStatus(final Throwable throwable) {
        try {
            // A throwable that is not a VungleException throws ClassCastException here, which is
            // caught below and only logged, so no retry happens.
            VungleException exception = ((VungleException) throwable);
            Log.d(TAG, exception.getExceptionCode() + "");
            if (exception.getExceptionCode() == 9) {
                //Try initializing a second time
                initSDK();
            }
        } catch (ClassCastException cce) {
            Log.d(TAG, cce.getMessage());
        }
    }

    /**
     * Shared with UnitySDK; onVideoEnd signals a rewarded completion.
     */
    public interface VideoAction{
        void onVideoEnd();
    }

    public void showToast(final String msg){
        // Posting to the UI thread lets this be called from any thread, since Toast must be shown
        // from the main thread.
        mActivity.runOnUiThread(new Runnable(){
            public void run(){
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
