/*
 * Asks the user to either buy membership or watch a rewarded video, and runs the callback for the
 * chosen button. When AdConfig.showJlsp() is false, no dialog is shown and onBuyVip runs at once.
 */
package com.solneto.xbqad.csj

import android.app.AlertDialog
import android.content.Context

import com.solneto.xbqad.R
import com.solneto.xbqad.utils.AdConfig

/**
 * 激励视频提示框
 */
class JlspTipDialog(val context: Context) {
    var onLookVideo: (() -> Unit)? = null
    var onBuyVip: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * 弹出提示框
     * @param msg 提示信息
     */
    fun showTip(msg: String) {
        if (AdConfig.showJlsp()) {
            // The dialog cannot be cancelled, so back presses and outside taps do not close it;
            // one of the three buttons must be chosen, and each runs its callback only if it is
            // set.
            AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("购买会员") { _, _ ->
                    onBuyVip?.invoke()
                }
                .setNegativeButton("观看广告") { _, _ ->
                    onLookVideo?.invoke()
                }
                .setNeutralButton(R.string.cancel) { _, _ ->
                    onCancel?.invoke()
                }
                .setCancelable(false)
                .show()
        } else {
            onBuyVip?.invoke()
        }
    }
}
