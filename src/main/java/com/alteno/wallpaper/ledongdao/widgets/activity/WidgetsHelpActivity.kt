/*
 * Shows a help screen with numbered steps for adding a home-screen widget, where key phrases are
 * drawn bold in the accent color. initViews sets up the status bar, title and back button, then
 * builds a styled string for each of three help lines. Whenever the screen pauses, onPause stores
 * two true flags through setMmkv.
 */
package com.alteno.wallpaper.ledongdao.widgets.activity

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat

import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity

import kotlinx.android.synthetic.main.activity_widgets_help.*

import unnamed.setMmkv

class WidgetsHelpActivity : BaseActivity() {

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widgets_help
    }

    override fun initViews() {
        setupStatusBar(rl_top, true)
        tv_title.text = "如何添加小组件"
        iv_back.setOnClickListener { onBackClick(it) }
        // The accent color is resolved once and reused for every highlighted phrase below.
        val accent = ContextCompat.getColor(this, R.color.colorAccent)

        tv_help_2.apply {
            // Wrapping the builder in SpannedString hands the TextView a fixed copy of the text
            // together with its spans.
            text = SpannableStringBuilder().apply {
                append("2、点击")
                // The offset is taken before the append so the spans cover only the quoted phrase:
                // "2、点击" is 4 chars and the phrase is 10, giving the range 4 to 14.
                val start = length
                append("“保存到我的小组件”")
                // With INCLUSIVE_EXCLUSIVE, text appended later at the span's end stays outside
                // it, so plain text after a phrase is not styled.
                setSpan(ForegroundColorSpan(accent), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let { SpannedString(it) }
        }

        tv_help_3.apply {
            text = SpannableStringBuilder().apply {
                append("3、")

                val start1 = length
                append("长按桌面")
                setSpan(ForegroundColorSpan(accent), start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                append("或")

                val start2 = length
                append("双指缩放")
                setSpan(ForegroundColorSpan(accent), start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                append("，将桌面变为编辑状态，选择")

                val start3 = length
                append("“组件”")
                setSpan(ForegroundColorSpan(accent), start3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


                append("（不同机型名称可能不同）")
            }.let { SpannedString(it) }
        }

        tv_help_4.apply {
            text = SpannableStringBuilder().apply {
                append("4、找到")

                val start1 = length
                // The app name comes from resources, so this span's end depends on that string's
                // length.
                append("“"+getString(R.string.app_name)+"”")
                setSpan(ForegroundColorSpan(accent), start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                append("的组件，添加到")
                val start2 = length
                append("桌面")
                setSpan(ForegroundColorSpan(accent), start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let { SpannedString(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // These run on every pause, including after finish() from the back button.
        setMmkv("isFirst",true)
        setMmkv("isWidgetsFirst",true)
    }
}
