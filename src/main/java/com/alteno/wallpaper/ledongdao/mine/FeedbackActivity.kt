/*
 * Feedback screen whose submit button checks only that the text box is not blank, then shows a
 * thank-you toast and closes.
 */
package com.alteno.wallpaper.ledongdao.mine

import android.widget.EditText
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import unnamed.extClick
import unnamed.showShortToast

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initViews() {
        setupTitleBar("意见反馈")
        findCachedView(R.id.tv_submit)!!.extClick {
            // isBlank also rejects text made only of spaces or line breaks, e.g. "  ", which keeps
            // the screen open and shows a prompt.
            if ((findCachedView(R.id.et_feedback) as EditText).text.toString().isBlank()) {
                showShortToast(this, "请输入反馈内容")
            } else {
                showShortToast(this, "感谢您的反馈")
                finish()
            }
        }
    }
}
