/*
 * A FrameLayout that loads a splash ad sized to the screen and reports completion through
 * onAdComplete. init stores the callback and fires it at once when AdConfig turns splash ads off.
 * Otherwise it sets the code id and calls loadSplashAd, which needs a nonzero width, so the first
 * onSizeChanged retries. Load errors, the load timeout, a skip and the end of the countdown all
 * lead to fireAdComplete, which runs the callback and removes the ad view.
 */
package com.solneto.xbqad.csj

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.screenSizePx

/**
 * 开屏广告视图
 */
class TTSplashView : FrameLayout {
    /**
     * Passed to loadSplashAd as its load timeout; running out of time arrives as onTimeout.
     */
    private val AD_TIME_OUT = 3000
    /**
     * Created on first use in loadSplashAd, which asserts it is non-null.
     */
    val mTTAdNative: TTAdNative? by lazy {
        TTAdManagerHolder.getGlobalTTAdNative()
    }
    private var mCodeId = ""
    /**
     * init always sets false, so requests take the image size branch.
     */
    private var mIsExpress = false
    private var adView :View? = null
    var onAdComplete :(()->Unit)? = null

    companion object {
        const val TAG = "TTSplashView"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The callback is stored before the AdConfig check, so the skip path can still fire it.
     */
    fun init(onAdCompleteListener: (() -> Unit)?) {
        onAdComplete = onAdCompleteListener
        if (!AdConfig.showKaiping()){
            fireAdComplete()
            return
        }
        mCodeId = AdConfig.kpId
        mIsExpress = false
        loadSplashAd()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first sizing (from width 0) starts the request that init could not; later size
        // changes start no second load.
        if (oldw == 0) loadSplashAd()
    }

    private fun loadSplashAd() {
        if (mCodeId.isEmpty() || width == 0) {
            return
        }
        // Both branches use the full screen size, so a 1080 by 2340 screen asks for 1080 by 2340.
        val size = context.screenSizePx()
        val adSlot = if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高
            AdSlot.Builder()
                .setCodeId(mCodeId)
                .setExpressViewAcceptedSize(size.x.toFloat(), size.y.toFloat())
                .build()
        } else {
            //非模板广告设置期望图片的大小
            AdSlot.Builder()
                .setCodeId(mCodeId)
                .setImageAcceptedSize(size.x, size.y)
                .build()
        }
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                //开屏广告加载失败
                Log.d(TAG, "onError: $message")
                fireAdComplete()
            }

            override fun onTimeout() {
                //开屏广告加载超时
                Log.d(TAG, "onTimeout: 开屏广告加载超时")
                fireAdComplete()
            }

            // The splash view is added before the interaction listener is set, and the view is
            // kept in adView so fireAdComplete can remove it.
            override fun onSplashAdLoad(ad: TTSplashAd) {
                //开屏广告请求成功
                Log.d(TAG, "开屏广告请求成功")
                //获取SplashView
                adView = ad.splashView
                //把SplashView 添加到ViewGroup中
                addView(adView)
                Log.d(TAG, "onSplashAdLoad: thread : " + Thread.currentThread().id)
                ad.setSplashInteractionListener(object :TTSplashAd.AdInteractionListener{
                    override fun onAdClicked(view: View, type: Int) {
                        //开屏广告点击
                    }

                    override fun onAdShow(view: View, type: Int) {
                        //开屏广告展示
                    }

                    override fun onAdSkip() {
                        //开屏广告跳过
                        Log.d(TAG, "onAdSkip: 跳过")
                        fireAdComplete()
                    }

                    override fun onAdTimeOver() {
                        //开屏广告倒计时结束
                        Log.d(TAG, "onAdTimeOver: 时间到")
                        fireAdComplete()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    /**
     * Runs once for the one load: on failure, timeout, skip or the end of the countdown.
     */
    internal fun fireAdComplete(){
        onAdComplete?.invoke()
        // The callback runs before the ad view is removed.
        removeView(adView)
    }
}
