/*
 * Parses two comma-separated key=value strings from a config map into ad unit ids and per-slot
 * on/off flags, held in one process-wide singleton. setConfigData has to run before any show check
 * can return true; until then every flag is false and type stays "csj". Each ad show check needs
 * its flag plus non-empty app and unit ids. adMap and adShowMap are never cleared, so a key
 * missing from a later call keeps its earlier value.
 */
package com.solneto.xbqad.utils

object AdConfig {

    var type = "csj"
    var appId = ""


    var kpId = ""
    var bannerId = ""
    var tpId = ""
    var cpId = ""
    var jlspId = ""
    var xxlId = ""

    private val adMap = mutableMapOf<String, String>()
    private val adShowMap = mutableMapOf<String, Boolean>()

    fun setConfigData(map: Map<String, String>) {
        val adConfig = map["ad_config"] ?: ""
        // Splits on both the ASCII and the full-width comma. Pieces that do not split into exactly
        // two parts, such as "kp" or "a=b=c", are dropped. Keys and values are not trimmed.
        // Example: "type=gdt,kp=123" gives type "gdt" and kpId "123".
        adConfig.split(",", "，").map {
            it.split("=")
        }.filter {
            it.size == 2
        }.forEach {
            adMap[it[0]] = it[1]
        }
        type = adMap["type"] ?: "csj"
        appId = adMap["app"] ?: ""
        kpId = adMap["kp"] ?: ""
        bannerId = adMap["banner"] ?: ""
        tpId = adMap["tp"] ?: ""
        cpId = adMap["cp"] ?: ""
        jlspId = adMap["jlsp"] ?: ""
        xxlId = adMap["xxl"] ?: ""


        val adShowConfig = map["ad_show_config"] ?: ""
        adShowConfig.split(",", "，").map {
            it.split("=")
        }.filter {
            it.size == 2
        }.forEach {
            // Only the exact value "1" turns a slot on; "0", "true" or " 1" all store false.
            adShowMap[it[0]] = ("1" == it[1])
        }
        showKp = adShowMap["kp"] ?: false
        showBanner = adShowMap["banner"] ?: false
        showTp = adShowMap["tp"] ?: false
        showCp = adShowMap["cp"] ?: false
        showJlsp = adShowMap["jlsp"] ?: false
        showXxl = adShowMap["xxl"] ?: false
        showHaoping = adShowMap["hp"] ?: false

    }

    private var showKp = false
    private var showBanner = false
    private var showTp = false
    private var showCp = false
    private var showJlsp = false
    private var showXxl = false
    private var showHaoping = false

    //Kp广告是否显示
    fun showKaiping(): Boolean {
        return showKp && appId.isNotEmpty() && kpId.isNotEmpty()
    }

    //Banner广告是否显示
    fun showBanner(): Boolean {
        return showBanner && appId.isNotEmpty() && bannerId.isNotEmpty()
    }

    //激励视频广告是否显示
    fun showJlsp(): Boolean {
        return showJlsp && appId.isNotEmpty() && jlspId.isNotEmpty()
    }

    //信息流广告是否显示
    fun showXxl(): Boolean {
        return showXxl && appId.isNotEmpty() && xxlId.isNotEmpty()
    }

    //插屏广告是否显示
    fun showCp(): Boolean {
        return showCp && appId.isNotEmpty() && cpId.isNotEmpty()
    }

    //模板广告是否显示
    fun showTp(): Boolean {
        return showTp && appId.isNotEmpty() && tpId.isNotEmpty()
    }

    //好评弹窗是否显示
    fun showHaoping(): Boolean {
        // Unlike the ad checks, this needs no app or unit id.
        return showHaoping
    }

    fun isCsj(): Boolean {
        // Exact string match, so any other type value makes all three checks false.
        return type == "csj"
    }

    fun isGdt(): Boolean {
        return type == "gdt"
    }

    fun isBaidu(): Boolean {
        return type == "baidu"
    }
}
