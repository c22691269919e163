/*
 * Builds the ad SDK's dislike dialog entirely in code: onCreate turns the DislikeInfo given to the
 * constructor into one vertical list of tappable text rows. The two listeners are nullable fields
 * filled by their setters and read only when a row is tapped, so they can be set any time before
 * that.
 */
package com.solneto.xbqad.csj

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract

/**
 * 自定义dislike弹窗: 列出不喜欢的原因, 选中一个即回调并关闭; 最后一行是个性化推荐的说明
 */
class DislikeDialog(context: Context, private val dislikeInfo: DislikeInfo) : TTDislikeDialogAbstract(context) {

    interface OnDislikeItemClick {
        fun onItemClick(filterWord: FilterWord)
    }

    interface OnPersonalizationPromptClick {
        fun onClick(personalizationPrompt: PersonalizationPrompt?)
    }

    private var onDislikeItemClick: OnDislikeItemClick? = null
    private var onPersonalizationPromptClick: OnPersonalizationPromptClick? = null

    fun setOnDislikeItemClick(listener: OnDislikeItemClick) {
        onDislikeItemClick = listener
    }

    fun setOnPersonalizationPromptClick(listener: OnPersonalizationPromptClick) {
        onPersonalizationPromptClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // Rows keep the order of filterWords; with an empty list only the prompt row remains, or
        // nothing at all if there is no prompt.
        dislikeInfo.filterWords.forEach { word ->
            list.addView(row(word.name) {
                onDislikeItemClick?.onItemClick(word)
                dismiss()
            })
        }
        // Unlike the reason rows, this row never calls dismiss, so the dialog stays open after the
        // prompt listener runs.
        dislikeInfo.personalizationPrompt?.let { prompt ->
            list.addView(row(prompt.name) { onPersonalizationPromptClick?.onClick(prompt) })
        }
        setContentView(list)
    }

    private fun row(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        // setPadding takes raw pixels, so 48 and 32 are not scaled by screen density.
        setPadding(48, 32, 48, 32)
        setOnClickListener { onClick() }
    }
}
