/*
 * Builds every screen in one order: the view model from the first type argument, attach,
 * initBundle, layout, initView, initListener. The concrete screen must extend its base with the
 * type arguments written out, and that first argument must itself be generic, such as a view model
 * of the screen, or the casts to ParameterizedType throw.
 */
package base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import java.lang.reflect.ParameterizedType
import util.LanguageUtils
import viewmodel.BaseViewModel

/** A screen in the saved language, with a view model VM made from its first type argument. */
abstract class BaseActivity<VM : BaseViewModel<*>> : Activity() {
    lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun initBundle(bundle: Bundle?)

    abstract fun initView(bundle: Bundle?, view: View?)

    abstract fun initListener()

    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(LanguageUtils.wrap(newBase))

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as ParameterizedType
        // The view model class needs a no-argument constructor that newInstance can call.
        mViewModel = (type.rawType as Class<VM>).getDeclaredConstructor().newInstance()
        mViewModel.attach(this)
        initBundle(intent.extras)
        // A screen that initBundle finished is not built.
        if (isFinishing) return
        setContentView(getLayoutId())
        initView(savedInstanceState, window.decorView)
        initListener()
    }
}
