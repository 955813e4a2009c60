/*
 * Shows the privacy policy as a web page in a WebView while a horizontal progress dialog tracks
 * loading. onCreate shows the dialog before loadPolicyPage starts the load; the chrome client
 * feeds page progress into the dialog and the view client dismisses it when the page finishes. The
 * lifecycle methods pause, resume and destroy the WebView and close any dialog still showing.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

public class PolicyActivity extends AppCompatActivity {

    /**
     * Assigned in loadPolicyPage, so the lifecycle methods check it for null.
     */
    public WebView webView;
    public ProgressDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadPolicyPage() {
        try {
            webView = findViewById(R.id.webView);

            try {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // Wide viewport with overview mode scales the page to fit the screen width.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            }catch (Exception e){}

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    try {
                        // Progress arrives as 0 to 100, which matches the horizontal dialog's
                        // default maximum.
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.setProgress(newProgress);
                        }

                    }catch (Exception e){}
                }
            });
            // Setting a client whose URL overrides defer to super, which returns false, keeps link
            // navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Closing on page finish is the normal way the dialog goes away, since it
                        // cannot be cancelled by the user.
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){}
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            webView.loadUrl("https://sites.google.com/view/example-studio/home");
        }catch (Exception e){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        try {
            // Created before loadPolicyPage so the progress callbacks find a dialog to update.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Please wait...");
            // Horizontal, non-indeterminate style shows an actual percentage bar instead of a
            // spinner.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // Not cancellable, so only onPageFinished or onDestroy can close it.
            progressDialog.setCancelable(false);
            if (progressDialog!=null) {
                progressDialog.show();
            }

        }catch (Exception e){}
        loadPolicyPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView!=null){
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView!=null){
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView!=null){
            // Destroying the WebView on exit releases its resources once the page is no longer
            // shown.
            webView.destroy();
        }
        try {
            // Dismisses a dialog still open if the user leaves before the page finishes, so its
            // window is not left behind.
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }catch (Exception e){}
    }
}
