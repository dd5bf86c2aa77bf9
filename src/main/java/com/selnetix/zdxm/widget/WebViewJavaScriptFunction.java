/*
 * Single-method callback that receives one string tag.
 */
package com.selnetix.zdxm.widget;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
