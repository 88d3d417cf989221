package cn.lannetia.frame.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A screen: its layout is set as content, then initView and initData run. It keeps one loading
 * dialog and the subscriptions it was handed, all disposed when the screen is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val disposables = CompositeDisposable()
    private var loading: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    fun showLoading(text: String, cancelable: Boolean) {
        dismissDialog()
        loading = ProgressDialog.show(this, null, text, true, cancelable)
    }

    fun dismissDialog() {
        loading?.dismiss()
        loading = null
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        dismissDialog()
        disposables.dispose()
        super.onDestroy()
    }
}
