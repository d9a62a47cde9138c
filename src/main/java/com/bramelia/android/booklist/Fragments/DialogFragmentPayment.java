/*
 * Shows a popup window that a store page opens, in a dialog with its own WebView. The opener's
 * WebViewTransport message arrives through newInstance. onViewCreated configures the WebView,
 * attaches it to the transport and sends the message so the popup's content loads here. The dialog
 * closes when the page calls window.close, and on destroy it runs window.close in the page.
 */
package com.bramelia.android.booklist.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.bramelia.android.R;

public class DialogFragmentPayment extends DialogFragment {

    private WebView webview;
    /**
     * Not saved across recreation, so a recreated dialog sees null here.
     */
    private Message resultMsg;

    public static DialogFragmentPayment newInstance(Message resultMsg){
        return new DialogFragmentPayment(resultMsg);
    }

    public DialogFragmentPayment(){}

    public DialogFragmentPayment(Message resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booklist_fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webview = (WebView) getView().findViewById(R.id.booklist_fragment_payment_webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport fits the whole page width on screen; pinch zoom stays
        // available while the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView future_window) {
                super.onCloseWindow(future_window);
                // Fired when the page calls window.close, so the dialog closes along with its
                // window.
                dismiss();
            }
        });

        // Recreated by Android: the page that opened this window is gone
        if (resultMsg == null) {
            dismiss();
            return;
        }
        // Hand the new window's WebView back to the opener
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webview);
        resultMsg.sendToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // evaluateJavascript exists from KitKat on; older versions run the same script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript("window.close();", null);
        } else {
            webview.loadUrl("javascript: window.close();");
        }
    }
}
