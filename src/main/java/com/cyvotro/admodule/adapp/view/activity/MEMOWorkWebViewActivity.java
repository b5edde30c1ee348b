/*
 * A static starter packs url and title into extras, and onCreate reads them back into the title
 * view and the WebView of activity_web_view.
 */
package com.cyvotro.admodule.adapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.cyvotro.R;

/**
 * An in-app page: shows its title and loads its url in a WebView.
 */
public class MEMOWorkWebViewActivity extends ComponentActivity {

    public static void startActivity(Context context, String url, String title) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity as the context.
        Intent intent = new Intent(context, MEMOWorkWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views are looked up in this layout; a null title extra shows as empty text.
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
