/*
 * Shows a seek-bar preference with a custom layout that holds a value label and a sample text
 * scaled by a zoom factor. Callers store the label text and the zoom with setSampleText and
 * setTextZoom. onBindViewHolder then finds the two TextViews and applies both values. The methods
 * that touch the views directly have an effect only after a bind.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeekBarPreference
import com.evvorio.android.smooz_app.free.R

class TextSizeSeekBarPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeekBarPreference(context, attrs, defStyleAttr) {

    /**
     * Kept until the preference is bound, then written into the current-value view by
     * onBindViewHolder; it stays empty if setSampleText is never called.
     */
    private var sampleText: String = ""
    private var textZoom = 1f
    /**
     * Both view references are null until the first onBindViewHolder, so setCurrentValueText and
     * applyTextSize do nothing before then.
     */
    private var currentValueView: TextView? = null
    private var enjoySmoozView: TextView? = null

    init {
        layoutResource = R.layout.preferences_text_size_seek_bar
        isIconSpaceReserved = false // アイコン用のスペースを確保しない
    }

    /**
     * 現在の値を表示しているテキストを更新する
     */
    fun setCurrentValueText(text: String) {
        currentValueView?.text = text
    }

    /**
     * サンプルテキストの文字サイズを設定する
     */
    fun applyTextSize(zoom: Float) {
        // Scales a 16sp base size by the zoom, so a zoom of 1.5 gives 24sp.
        enjoySmoozView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, zoom * 16)
    }

    fun setSampleText(sampleText: String) {
        this.sampleText = sampleText
    }

    fun setTextZoom(zoom: Float) {
        this.textZoom = zoom
    }

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        super.onBindViewHolder(view)
        currentValueView = view.findViewById(R.id.currentValueText) as TextView
        enjoySmoozView = view.findViewById(R.id.enjoySmoozText) as TextView
        setCurrentValueText(sampleText)
        applyTextSize(textZoom)
    }
}
