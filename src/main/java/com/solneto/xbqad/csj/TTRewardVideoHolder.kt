/*
 * Loads a rewarded video and shows it as soon as the video is cached, then calls onReward when the
 * reward is verified. loadAndShowAd stores a weak activity reference and the callback, and sends a
 * request only when both AdConfig checks pass. onRewardVideoAdLoad keeps the ad and binds its
 * listener. onRewardVideoCached sets mIsLoaded and calls showAd, which shows the ad and then drops
 * the reference. The other events are only logged through showToast.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.solneto.xbqad.utils.AdConfig
import java.lang.ref.WeakReference

class TTRewardVideoHolder(val orientation:Int = TTAdConstant.VERTICAL) {
    private var mttRewardVideoAd: TTRewardVideoAd? = null
    private var mIsLoaded = false //视频是否加载完成
    /**
     * The listener reads this property when the reward is verified, so a later loadAndShowAd call
     * changes which callback an already loaded ad fires.
     */
    var onReward: (() -> Unit)? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * No guard against overlap, so each call sends a new request.
     */
    fun loadAndShowAd(activity: Activity, onReward: (() -> Unit)?) {
        activityRef = WeakReference(activity)
        this.onReward = onReward
        if (AdConfig.isCsj() && AdConfig.showJlsp()) {
            loadAd(AdConfig.jlspId, orientation)
        }
    }

    /**
     * The expected view size is fixed at 500 by 500 and the user id is a constant, whatever the
     * screen.
     */
    private fun loadAd(codeId: String, orientation:Int) {
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setExpressViewAcceptedSize(500F, 500F) //期望模板广告view的size
            .setUserID("user1") //用户id
            .setOrientation(orientation) //设置横竖屏
            .build()
        //请求广告，调用激励视频异步请求接口
        TTAdManagerHolder.getGlobalTTAdNative().loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String) {
                    showToast("onError: $code, $message")
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    showToast("onRewardVideoAdLoad: " + getAdType(ad.rewardVideoAdType))
                    // Reset because caching has not finished yet; onRewardVideoCached sets it.
                    mIsLoaded = false
                    mttRewardVideoAd = ad
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            showToast("onAdShow")
                        }

                        override fun onAdVideoBarClick() {
                            showToast("onAdVideoBarClick")
                        }

                        override fun onAdClose() {
                            showToast("onAdClose")
                        }

                        override fun onVideoComplete() {
                            showToast("onVideoComplete")
                        }

                        override fun onVideoError() {
                            showToast("onVideoError")
                        }

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String?,
                            errorCode: Int,
                            errorMsg: String?
                        ) {
                            showToast("onRewardVerify: $rewardVerify")
                            // A failed verification only logs, and its error code and message are
                            // not used.
                            if (rewardVerify) {
                                onReward?.invoke()
                            }
                        }

                        override fun onSkippedVideo() {
                            showToast("onSkippedVideo")
                        }
                    })
                }

                override fun onRewardVideoCached() {
                    //视频缓存完成后展示
                    mIsLoaded = true
                    // If the activity was collected, the cached ad is kept but never shown,
                    // because showAd is private and only called here.
                    activityRef?.get()?.let { showAd(it) }
                }
            }
        )
    }

    private fun showAd(activity: Activity) {
        if (mIsLoaded) {
            mttRewardVideoAd?.showRewardVideoAd(
                activity,
                TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                "scenes_test"
            )
            // Dropping the ad means a second showAd call finds null and shows nothing.
            mttRewardVideoAd = null
        }
    }

    /**
     * Despite the name, this only writes a debug log line.
     */
    fun showToast(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * Maps the reward type code to a label, so 1 gives the Playable label with "type=1", and any
     * value other than 0, 1 or 2 gives the unknown label.
     */
    private fun getAdType(type: Int): String {
        return when (type) {
            0 -> "普通激励视频，type=$type"
            1 -> "Playable激励视频，type=$type"
            2 -> "纯Playable，type=$type"
            else -> "未知类型+type=$type"
        }
    }

    companion object {
        const val TAG = "TTRewardVideoHolder"
    }
}
