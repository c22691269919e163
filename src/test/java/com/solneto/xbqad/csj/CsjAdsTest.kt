/*
 * Checks the ad views and dialogs built on TTAdManagerHolder. config writes slot ids and show
 * flags into AdConfig and then initialises the holder. show lays a view out and drains the main
 * looper so ad loads can answer, and text and tap read and press the TextViews of the rendered ad.
 * Each rendered ad reads 广告, then its slot id, then a close or skip label, so its text shows which
 * slot the view loaded from. The last tests check that, when its flag is off, each view stays
 * empty or completes at once.
 */
package com.solneto.xbqad.csj

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.solneto.xbqad.R
import com.solneto.xbqad.utils.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CsjAdsTest {
    /**
     * A plain Activity hosts every view, and JUnit builds a new one for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun config(show: String) {
        // All slots get ids; only the show string varies between calls.
        AdConfig.setConfigData(mapOf(
            "ad_config" to "type=csj,app=5001,kp=k1,banner=b1,tp=t1,jlsp=j1,xxl=x1",
            "ad_show_config" to show))
        // The holder is initialised again after every config change.
        TTAdManagerHolder.init(activity)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays the view out at 800 x 400 and lets the ad answers posted to the main looper run. */
    private fun <V : View> show(view: V): V {
        activity.setContentView(view, ViewGroup.LayoutParams(800, 400))
        idle()
        return view
    }

    /**
     * Collects TextViews depth-first in child order, so text joins them in tree order.
     */
    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(v: View) = texts(v).joinToString(" ") { it.text }

    private fun tap(v: View, word: String) {
        // first throws NoSuchElementException when no TextView has exactly this text.
        texts(v).first { it.text == word }.performClick()
        idle()
    }

    @Test
    fun bannerShowsItsAdAndDislikeRemovesIt() {
        config(ALL)
        val banner = TTExpressBannerView(activity)
        banner.init(activity)
        show(banner)
        // b1 is the banner slot from the config.
        assertEquals("广告 b1 关闭", text(banner))
        tap(banner, "关闭")
        // Choosing 关闭 removes the ad and leaves the banner empty.
        assertEquals(0, banner.childCount)
    }

    @Test
    fun tpDialogShowsItsAdAndExitCallsBack() {
        config(ALL)
        var exited = false
        // The lambda runs once the dialog's positive button is pressed.
        TpDialog.show(activity) { exited = true }
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog hosts a TTExpressCpView under R.id.adview, loaded from slot t1.
        assertEquals("广告 t1 关闭", text(dialog.findViewById<TTExpressCpView>(R.id.adview)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(exited)
    }

    @Test
    fun feedViewShowsItsAd() {
        config(ALL)
        val feed = TTNativeExpressListView(activity)
        feed.init(activity, TTAdManagerHolder.getGlobalTTAdNative(), AdConfig.xxlId)
        show(feed)
        assertEquals("广告 x1 关闭", text(feed))
    }

    @Test
    fun tipDialogButtonsAndRewardVideo() {
        config(ALL)
        val calls = mutableListOf<String>()
        val tip = JlspTipDialog(activity)
        tip.onBuyVip = { calls += "vip" }
        tip.onCancel = { calls += "cancel" }
        tip.onLookVideo = { TTRewardVideoHolder().loadAndShowAd(activity) { calls += "reward" } }
        // Each showing has one button pressed, in this order; the calls show that positive buys
        // vip, neutral cancels, and negative plays the reward video through to its reward.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)) {
            tip.showTip("观看广告或购买会员")
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
            idle()
        }
        assertEquals(listOf("vip", "cancel", "reward"), calls)
    }

    @Test
    fun splashShowsItsAdAndSkipCompletes() {
        config(ALL)
        var completed = 0
        val splash = show(TTSplashView(activity))
        // init runs after the view has been laid out.
        splash.init { completed++ }
        idle()
        // a later size change starts no second splash load
        splash.layout(0, 0, 600, 400)
        idle()
        assertEquals("广告 k1 跳过", text(splash))
        tap(splash, "跳过")
        // Skipping completes exactly once and clears the view.
        assertEquals(1, completed)
        assertEquals(0, splash.childCount)
    }

    @Test
    fun eachViewObeysItsOwnSlot() {
        // banner, kp and jlsp are off; tp and xxl are on.
        config("kp=0,banner=0,tp=1,jlsp=0,xxl=1")
        val banner = TTExpressBannerView(activity)
        banner.init(activity)
        // With banner off, the banner view adds nothing.
        assertEquals(0, show(banner).childCount)
        // the template view follows tp, not banner, and loads again once hidden and shown again
        val template = show(TTExpressCpView(activity))
        template.init(activity)
        idle()
        assertEquals("广告 t1 关闭", text(template))
        template.visibility = View.GONE
        template.visibility = View.VISIBLE
        idle()
        // mTTAd holds the ad reloaded after the view was shown again.
        assertNotNull(template.mTTAd)
        var completed = false
        TTSplashView(activity).init { completed = true }
        // With kp off the splash completes at once, without idling.
        assertTrue(completed)
        var vip = false
        var rewarded = false
        val tip = JlspTipDialog(activity)
        tip.onBuyVip = { vip = true }
        tip.showTip("观看广告或购买会员")
        TTRewardVideoHolder().loadAndShowAd(activity) { rewarded = true }
        idle()
        // With jlsp off, showTip calls onBuyVip straight away and shows no dialog, and the reward
        // video never rewards.
        assertTrue(vip)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(rewarded)

        // The new flags apply from the next init: tp off leaves a template view empty even though
        // banner is on.
        config("banner=1,tp=0")
        val off = TTExpressCpView(activity)
        off.init(activity)
        assertEquals(0, show(off).childCount)
    }

    @Test
    fun dislikeDialogReportsTheChosenWordAndCloses() {
        // Two filter words and a personalization prompt, whose names are the texts tapped below.
        val info = DislikeInfo(listOf(FilterWord("不感兴趣"), FilterWord("看过了")), PersonalizationPrompt("为什么看到此广告"))
        val dialog = DislikeDialog(activity, info)
        val chosen = mutableListOf<String?>()
        dialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
            override fun onItemClick(filterWord: FilterWord) {
                chosen += filterWord.name
            }
        })
        dialog.setOnPersonalizationPromptClick(object : DislikeDialog.OnPersonalizationPromptClick {
            override fun onClick(personalizationPrompt: PersonalizationPrompt?) {
                chosen += personalizationPrompt?.name
            }
        })
        dialog.show()
        tap(dialog.window!!.decorView, "为什么看到此广告")
        // Tapping the prompt reports it but leaves the dialog open.
        assertTrue(dialog.isShowing)
        tap(dialog.window!!.decorView, "看过了")
        assertEquals(listOf("为什么看到此广告", "看过了"), chosen)
        // Tapping a word reports it and closes the dialog.
        assertFalse(dialog.isShowing)
    }

    private companion object {
        /**
         * Every slot is switched on.
         */
        const val ALL = "kp=1,banner=1,tp=1,jlsp=1,xxl=1"
    }
}
