package com.alteno.wallpaper.ledongdao.mine

import android.widget.EditText
import android.widget.TextView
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
        setupStatusBar(findCachedView(R.id.rl_top)!!, true)
        (findCachedView(R.id.tv_title) as TextView).text = "意见反馈"
        findCachedView(R.id.iv_back)!!.setOnClickListener { finish() }
        findCachedView(R.id.tv_submit)!!.extClick {
            if ((findCachedView(R.id.et_feedback) as EditText).text.toString().isBlank()) {
                showShortToast(this, "请输入反馈内容")
            } else {
                showShortToast(this, "感谢您的反馈")
                finish()
            }
        }
    }
}
