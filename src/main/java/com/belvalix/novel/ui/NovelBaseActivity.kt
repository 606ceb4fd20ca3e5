/*
 * Adds a view-binding step to BaseActivity: once the layout is set it builds the binding from the
 * second type argument, then calls the widget hooks in a fixed order. The bundle and listener
 * steps are passed on to onBundleReady and setListeners, which subclasses override.
 */
package com.belvalix.novel.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import base.BaseActivity
import java.lang.reflect.ParameterizedType
import viewmodel.BaseViewModel

/**
 * A screen whose layout is bound to B, a class that looks up the layout's views by id, and whose
 * building runs through the hooks below.
 */
abstract class NovelBaseActivity<VM : BaseViewModel<*>, B : Any>(private val layoutId: Int) : BaseActivity<VM>() {
    lateinit var mViewBinding: B

    override fun getLayoutId() = layoutId

    fun getBinding() = mViewBinding

    fun getPresenter() = mViewModel

    fun getHostActivity(): Activity = this

    fun initTitle(text: String) {
        title = text
    }

    override fun initBundle(bundle: Bundle?) = onBundleReady(bundle)

    open fun onBundleReady(bundle: Bundle?) {}

    @Suppress("UNCHECKED_CAST")
    override fun initView(bundle: Bundle?, view: View?) {
        // The binding class is the screen's second type argument.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<B>
        // The binding class needs a public constructor taking one View; it gets the window's decor
        // view, so its findViewById calls search the whole window.
        mViewBinding = bindingClass.getConstructor(View::class.java).newInstance(view)
        // These hooks run only after the binding is set, so each may read mViewBinding.
        setupToolbar()
        initWidget()
        initObserver()
        updateAccountVisibility()
    }

    open fun setupToolbar() {}

    open fun initWidget() {}

    open fun initObserver() {}

    protected open fun updateAccountVisibility() {}

    override fun initListener() = setListeners()

    open fun setListeners() {}
}
