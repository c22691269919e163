/*
 * Starts the ad SDK once and hands out its manager and loaders: init keeps the application context
 * and starts the SDK with AdConfig's app id, and getGlobalTTAdNative reuses that stored context.
 */
package com.solneto.xbqad.csj

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.solneto.xbqad.utils.AdConfig

/**
 * 穿山甲SDK入口: 在AdConfig.setConfigData之后调用init
 */
object TTAdManagerHolder {

    /** The application context, so holding it leaks no activity. */
    @SuppressLint("StaticFieldLeak")
    private lateinit var appContext: Context

    /**
     * 初始化SDK, 使用AdConfig.appId
     */
    fun init(context: Context) {
        // appContext stays unset until this line, so getGlobalTTAdNative cannot work before init
        // has run.
        appContext = context.applicationContext
        TTAdSdk.init(appContext, TTAdConfig.Builder().appId(AdConfig.appId).build())
    }

    /**
     * SDK的广告管理器; init之前调用会抛出IllegalStateException
     */
    fun get(): TTAdManager = TTAdSdk.getAdManager()

    /**
     * 用应用Context创建的广告加载器
     */
    fun getGlobalTTAdNative(): TTAdNative = get().createAdNative(appContext)
}
