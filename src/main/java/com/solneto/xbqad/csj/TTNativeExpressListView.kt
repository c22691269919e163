/*
 * A FrameLayout that asks for one template feed ad once it has a code id from init and a nonzero
 * width, then shows the rendered ad view inside itself. init stores the loader, the code id and a
 * weak activity reference, and loadAd is tried again from onSizeChanged and onAttachedToWindow.
 * The loading flag and an already held mTTAd keep those repeated calls from sending a second
 * request. When the load succeeds, the first ad gets listeners and is rendered, and
 * onRenderSuccess swaps its view in. Detaching destroys the ad and clears it, so a later attach
 * can load a new one.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 信息流模板广告视图
 */
class TTNativeExpressListView:FrameLayout{
    private val TAG = TTExpressBannerView::class.java.simpleName
    /**
     * Only read in loadAd after the code id check passes, and init sets both together, so calls
     * before init never touch it uninitialized.
     */
    private lateinit var mTTAdNative: TTAdNative
    /**
     * While this is non-null, loadAd sends no new request; only onDetachedFromWindow clears it.
     */
    var mTTAd: TTNativeExpressAd? = null
    private var mHasShowDownloadActive = false
    private var codeId = ""
    /**
     * If the activity has been collected, bindDislike's default branch binds no dislike callback.
     */
    private var activityRef:WeakReference<Activity>? = null
    /**
     * Set true just before the request; every listener path shown sets it back to false.
     */
    private var loading = AtomicBoolean(false)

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
     * Calling init again with another code id loads nothing while an ad is still held.
     */
    fun init(activity: Activity, ttAdNative: TTAdNative, codeId: String) {
        mTTAdNative = ttAdNative
        this.codeId = codeId
        activityRef = WeakReference(activity)
        loadAd()
    }

    private fun loadAd() {
        if (loading.get()) {
            return
        }
        // The empty code id check also guards the lateinit loader before init, and width is 0
        // before layout, so onSizeChanged retries once the view is sized.
        if (codeId.isEmpty() || width == 0) {
          return
        }
        if (mTTAd != null) {
            // 已经加载过广告了
            return
        }
        loading.set(true)
        // Width is the view's pixel width at request time, so a 720 px wide view asks for 720f;
        // height 0 leaves the height to the ad.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width.toFloat(),0F) // 自适应使用
            .build()
        // Every outcome reaches one of these two callbacks, and each one clears the loading flag.
        this.mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "onError: $message")
                loading.set(false)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // An empty result clears loading too, so a later call to loadAd can request again.
                if (ads.isEmpty()) {
                    loading.set(false)
                    return
                }
                // Only one ad was requested, so only the first entry is kept.
                mTTAd = ads[0]
                //轮播间隔30s
                mTTAd!!.setSlideIntervalTime(30 * 1000)
                bindAdListener(mTTAd!!)
                mTTAd!!.render()
                // Rendering finishes later, through onRenderSuccess or onRenderFail.
                loading.set(false)
                Log.d(TAG, "onNativeExpressAdLoad: load success!")
            }
        })
    }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object :TTNativeExpressAd.ExpressAdInteractionListener{
            override fun onAdClicked(view: View, type: Int) {
                Log.d(TAG, "onAdClicked: 广告被点击")
            }

            override fun onAdShow(view: View, type: Int) {
                Log.d(TAG, "onAdShow: 广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.d(TAG, "onRenderFail: $msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {

                Log.e(TAG, "onRenderSuccess:  width=$width, height=$height")
                // Clearing first keeps a repeated render success from stacking ad views.
                this@TTNativeExpressListView.removeAllViews()
                this@TTNativeExpressListView.addView(view)
            }
        })
        // Passing false takes the default branch, which needs the weak activity reference.
        bindDislike(ad, false)
    }

    /**
     * 设置广告的不喜欢
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        // The custom branch binds no dialog when the ad has no filter words to offer.
        if (customStyle) {
            //使用自定义样式
            val dislikeInfo = ad.dislikeInfo
            if (dislikeInfo == null || dislikeInfo.filterWords == null || dislikeInfo.filterWords
                    .isEmpty()
            ) {
                return
            }
            val dislikeDialog = DislikeDialog(context, dislikeInfo)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    Log.d(TAG, "setOnDislikeItemClick: 点击 " + filterWord.name)
                    //用户选择不喜欢原因后，移除广告展示
                    this@TTNativeExpressListView.removeAllViews()
                }
            })
            dislikeDialog.setOnPersonalizationPromptClick(object : DislikeDialog.OnPersonalizationPromptClick {
                override fun onClick(personalizationPrompt: PersonalizationPrompt?) {
                    Log.d(TAG, "setOnPersonalizationPromptClick: 点击了为什么看到此广告")
                }
            })
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        //使用默认个性化模板中默认dislike弹出样式
        val activity = activityRef?.get() ?: return
        // Choosing a reason removes the shown ad view but keeps mTTAd, so no new load starts until
        // detach.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            //选择dislike 重要，不要忽略
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                //用户选择不喜欢原因后，移除广告展示
                this@TTNativeExpressListView.removeAllViews()
            }

            //取消dislike时执行，重要，不要忽略
            override fun onCancel() {
                Log.d(TAG, "DislikeCallback, onCancel: 点击取消 ")
            }

            override fun onShow(){
            }

        })
    }

    /**
     * Lets a load start once layout gives the view a width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        loadAd()
    }

    /**
     * Re-attaching after a detach finds mTTAd null and can request again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadAd()
    }

    override fun onDetachedFromWindow() {
        // The ad is destroyed before the reference is dropped, and clearing it re-enables loadAd.
        mTTAd?.destroy()
        mTTAd = null
        super.onDetachedFromWindow()
    }
}
