/*
 * Shows one web page in a WebView, taking its address from the "link" intent extra, and reports
 * each load error as a short toast. JavaScript is on, file access is off and the cache is
 * bypassed.
 */
package com.tordanor.android.base_ui

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.appmastery.karostream.R

class BrowserActivity : AppCompatActivity() {

    lateinit var browser: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        var link = intent.getStringExtra("link")
        // The !! throws while the activity is being created if the layout has no view with this
        // id.
        browser = findViewById<WebView>(R.id.stb_browser)!!

        browser.settings.allowFileAccess = false
        browser.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        browser.settings.javaScriptEnabled = true
        browser.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                // The toast shows the error description only; the failing URL is not shown.
                Toast.makeText(this@BrowserActivity, description, Toast.LENGTH_SHORT).show()
            }

            // This newer callback unpacks the request and error and passes them to the older
            // overload, so both callbacks show the same toast.
            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                rerr: WebResourceError,
            ) {
                onReceivedError(
                    view,
                    rerr.errorCode,
                    rerr.description.toString(),
                    req.url.toString()
                )
            }
        }

        // With no "link" extra nothing is loaded, and the page stays blank.
        link?.let { browser.loadUrl(it) }
    }
}
