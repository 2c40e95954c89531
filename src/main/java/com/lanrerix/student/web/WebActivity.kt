/*
 * Shows one web page in a WebView; the toolbar's navigation button closes the screen.
 */
package com.lanrerix.student.web

import android.webkit.WebViewClient
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 网页：打开 "loadUrl" 给出的地址
 */
class WebActivity : BaseSimpleActivity() {

    override fun initLayout(): Int? = R.layout.activity_web

    override fun initView() {
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        web_view.webViewClient = WebViewClient()
        // A missing extra falls back to "" instead of passing null.
        web_view.loadUrl(intent.getStringExtra("loadUrl") ?: "")
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener { finish() }
    }
}
