/*
 * Wraps the Unity Ads SDK for one Android activity. The constructor starts the SDK with the given
 * app id and registers this object as its listener. After that, the readiness checks and show
 * calls use two fixed placement ids: "rewardedVideo" for rewarded play and "video" for the
 * full-screen ad. Only a completed "rewardedVideo" placement reaches the VideoAction callback,
 * which uses the interface declared in VungleSDK.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnitySDK implements IUnityAdsListener{
    Activity mActivity;
    /**
     * Optional reward callback set through setVideoAction; while it is null, finished ads notify
     * no one.
     */
    VungleSDK.VideoAction mVideoAction;

    public UnitySDK(Activity activity, String  appID){
        mActivity = activity;
        UnityAds.initialize(mActivity, appID,this);
        Log.d("UnitySDK", "Version " + UnityAds.getVersion() + " init !!!");
    }

    public void setVideoAction(VungleSDK.VideoAction videoAction){
        mVideoAction = videoAction;
    }

    public boolean isVideoReady(){
        return UnityAds.isReady("rewardedVideo");
    }

    public void playVideo(){
        UnityAds.show(mActivity, "rewardedVideo");
    }

    public boolean isFullAdReady(){
        return UnityAds.isReady("video");
    }

    public void showFullAd(){
        UnityAds.show(mActivity, "video");
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Only the rewarded placement counts; a finished "video" ad or a skipped or failed
        // rewarded one triggers no callback.
        if(s.equals("rewardedVideo")){
            if(finishState == UnityAds.FinishState.COMPLETED){
                if(mVideoAction != null){
                    mVideoAction.onVideoEnd();
                }
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

}
