/*
 * Help screen that shows activity_guide and titles the shared top bar with a null click listener.
 */
package cn.lannetia.frame.ui

import android.view.View
import cn.lannetia.frame.R

class GuideActivity : BaseActivity() {
    lateinit var topView: TopView

    override fun initView() {
        super.initView()
        topView = TopView(findViewById(R.id.rl_top_view_content_))
        topView.title = "帮助"
        topView.setOnClickListener(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
