// Stand-in for Unity Ads' IUnityAdsListener: hears ads become ready, start, finish or fail.
package com.unity3d.ads;

public interface IUnityAdsListener {

	void onUnityAdsReady(String placementId);

	void onUnityAdsStart(String placementId);

	void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

	void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
