/*
 * A frame layout that requests one interaction express ad for the template slot, sized to its own
 * width in vertical orientation, and places the rendered view inside itself. Its lifecycle matches
 * the banner view: init checks AdConfig.isCsj() and showTp(), size changes and becoming visible
 * retry loadAd, and hiding destroys the held ad so a later show loads again. Unlike the banner
 * view, it binds no dislike handling.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.px2dp

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 穿山甲插屏View
 */
class TTExpressCpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "TTExpressCpView"
    }
    /**
     * Created lazily, so the ad client exists only once a load request is actually made.
     */
    val mTTAdNative: TTAdNative by lazy {
        TTAdManagerHolder.get().createAdNative(context)
    }
    /**
     * 是否正在加载
     */
    private var loading = AtomicBoolean(false)
    /**
     * 代码位ID
     */
    private var codeId: String = ""
    private var activityRef: WeakReference<Activity>? = null
    /**
     * 是否显示下载
     */
    private var mHasShowDownloadActive = false
    /**
     * Covers the case where init runs before layout: that call returns because width is 0, and
     * this callback retries once a real width is known.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        loadAd()
    }
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            VISIBLE -> loadAd()
            // Nulling mTTAd clears the already-loaded guard, so the next VISIBLE change fetches a
            // new ad.
            INVISIBLE, GONE -> {
                mTTAd?.destroy()
                mTTAd = null
            }
        }
    }
    /**
     * 初始化
     */
    fun init(activity: Activity) {
        // The activity is stored whatever the config says.
        this.activityRef = WeakReference(activity)
        // Loading is gated by the template switch and template ID, the slot this view requests.
        if (AdConfig.isCsj() && AdConfig.showTp()) {
            codeId = AdConfig.tpId
            this.loadAd()
        }
    }
    /**
     * 加载广告
     */
    fun loadAd() {
        if (loading.get()) {
            return
        }
        // Only init sets codeId, so before init, or with template ads disabled, every call returns
        // here; a width of 0 before the first layout pass also returns here.
        if (codeId.isEmpty() || width == 0) {
            return
        }

        // 如果已经加载过了则不再加载
        if (mTTAd != null) {
            return
        }
        // onError and every answer of onNativeExpressAdLoad clear this flag, so a later size or
        // visibility change can load again.
        loading.set(true)

        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConfig.tpId)
            .setExpressViewAcceptedSize(context.px2dp(width).toFloat(), 0F) //期望模板广告view的size,单位dp
            .setAdCount(1)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        // Uses the interaction express loader rather than the banner loader, and results arrive
        // through this listener.
        mTTAdNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // Logs in this class use the tag "TpDialog" rather than TAG, so filter logcat on
                // that name.
                Log.d("TpDialog", "onError: $message")
                loading.set(false)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                Log.d("TpDialog", "onNativeExpressAdLoad: ")
                // An empty result leaves mTTAd null and clears the flag, so a later call can retry.
                if (ads.isEmpty()) {
                    loading.set(false)
                    return
                }
                // Only the first ad is used, matching setAdCount(1), and the listener is attached
                // before render() so the render callbacks arrive.
                mTTAd = ads[0]
                bindAdListener(mTTAd!!)
                // 渲染
                mTTAd?.render()
                loading.set(false)
            }
        })
    }
    /** 当前加载的模板广告 */
    var mTTAd: TTNativeExpressAd? = null
    /**
     * Public, unlike the banner view's version. It uses AdInteractionListener, which adds
     * onAdDismiss and passes nullable views and messages.
     */
    fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdDismiss() {
                Log.d("TpDialog", "onAdDismiss: ")
            }
            override fun onAdClicked(view: View?, type: Int) {
                Log.d("TpDialog", "onAdClicked: type=$type")
            }
            override fun onAdShow(view: View?, type: Int) {
                Log.d("TpDialog", "onAdShow: type=$type")
            }
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.d("TpDialog", "onRenderFail: msg=$msg, code=$code")
            }
            // Replaces any previous child with the freshly rendered ad view.
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.d("TpDialog", "onRenderSuccess: ")
                //返回view的宽高
                removeAllViews()
                addView(view)
            }
        })
    }
}
