/*
 * A frame layout that loads one banner express ad sized to its own width and shows the rendered ad
 * view as its child. init keeps the activity in a weak reference and sets the code ID when banner
 * ads are enabled. After that, loadAd runs again on each size change and each time the view
 * becomes visible. Hiding the view destroys the held ad, so the next time it is shown a fresh ad
 * is requested. The loading flag and mTTAd together stop a new request from starting while one is
 * pending or an ad is already held.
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
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.px2dp

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 穿山甲横幅View
 */
class TTExpressBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "TTExpressBannerView"
    }

    /**
     * Created on first access, so no ad client exists until loadAd actually sends a request.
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

    /**
     * Held weakly so this view does not keep a finished activity alive; bindDislike sets no
     * default dislike callback once it has been cleared.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * 是否显示下载
     */
    private var mHasShowDownloadActive = false

    /**
     * This is where the width first becomes nonzero. For example, init called before layout sees
     * width 0 and returns, and the first layout pass then calls loadAd again with the real width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        loadAd()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            VISIBLE -> loadAd()
            // Destroying the ad and nulling mTTAd clears the already-loaded guard in loadAd, so
            // becoming VISIBLE again requests a new ad.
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
        // The activity is stored before the config check, so it is kept even when banners are
        // disabled.
        this.activityRef = WeakReference(activity)
        // If either switch is off, codeId stays empty and every later loadAd call returns at the
        // codeId check, so size and visibility changes never load anything.
        if (AdConfig.isCsj() && AdConfig.showBanner()) {
            codeId = AdConfig.bannerId
            this.loadAd()
        }
    }

    /**
     * 加载广告
     */
    fun loadAd() {
        // The guards run in order: a pending request, then a missing code ID or zero width, then
        // an ad already held. Any one of them makes the call do nothing.
        if (loading.get()) {
            return
        }
        if (codeId.isEmpty() || width == 0) {
            return
        }

        // 如果已经加载过了则不再加载
        if (mTTAd != null) {
            return
        }
        // Cleared in onError and in both branches of onNativeExpressAdLoad, so no answer leaves
        // loading stuck at true.
        loading.set(true)

        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量
            .setExpressViewAcceptedSize(context.px2dp(width).toFloat(), 0F) //期望模板广告view的size,单位dp
            .build()

        // On an error, mTTAd stays null, so the next size or visibility change tries again.
        mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "onError: $message")
                loading.set(false)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result clears the flag too, so a later call to loadAd can try again.
                if (ads.isEmpty()) {
                    loading.set(false)
                    return
                }
                // Only the first ad is used, matching setAdCount(1). The listener is bound before
                // render() so that the render callbacks reach it.
                mTTAd = ads[0]
                bindAdListener(mTTAd!!)
                // 渲染
                mTTAd?.render()
                loading.set(false)
                Log.d(TAG, "onNativeExpressAdLoad: load success!")
            }
        })
    }

    /** 当前加载的模板广告 */
    var mTTAd: TTNativeExpressAd? = null

    /**
     * Sets up logging of ad interactions plus dislike handling; of these callbacks, only
     * onRenderSuccess changes the layout.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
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
                //返回view的宽高
                Log.e(TAG, "onRenderSuccess: 渲染成功: width=$width, height=$height")
                // Removes any earlier child, so the view holds only the newly rendered ad.
                removeAllViews()
                addView(view)
            }
        })
        //dislike设置
        bindDislike(ad, false)
    }

    /**
     * customStyle chooses between a DislikeDialog built from the ad's filter words and the SDK's
     * default dislike popup; the only caller here passes false.
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        if (customStyle) {
            //使用自定义样式
            val words = ad.dislikeInfo
            // If the ad has no dislike info or no filter words, no custom dialog is attached.
            if (words == null || words.filterWords.isNullOrEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(context, words)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    Log.d(TAG, "onItemClick: 点击 ${filterWord.name}")
                    removeAllViews()
                }
            })
            dislikeDialog.setOnPersonalizationPromptClick(object: DislikeDialog.OnPersonalizationPromptClick {
                override fun onClick(personalizationPrompt: PersonalizationPrompt?) {
                }
            })
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        //使用默认模板中默认dislike弹出样式
        activityRef?.get()?.let {
            ad.setDislikeCallback(
                it,
                object : TTAdDislike.DislikeInteractionCallback {
                    override fun onSelected(position: Int, value: String?, byUser: Boolean) {
                        // Removing the children hides the ad but keeps mTTAd, so loadAd will not
                        // fetch another ad until the view is hidden and shown again.
                        removeAllViews()
                    }

                    override fun onCancel() {
                        Log.d(TAG, "onCancel: 点击取消 ")
                    }

                    override fun onShow() {

                    }

                })
        }
    }
}
