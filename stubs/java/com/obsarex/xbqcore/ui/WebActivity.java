// A stand-in for the maker's core library (its web page screen), not the real one.
package com.obsarex.xbqcore.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * A title over a WebView loading the url. A page among the assets is read here so that its
 * {company} marks can name the company.
 */
public class WebActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_COMPANY = "company";

    private static final String ASSET_URL = "file:///android_asset/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        WebView webView = new WebView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url.startsWith(ASSET_URL)) {
            try (InputStream in = getAssets().open(url.substring(ASSET_URL.length()))) {
                String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                        .replace("{company}", getIntent().getStringExtra(EXTRA_COMPANY));
                webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
            } catch (IOException e) {
                throw new IllegalArgumentException("no asset page " + url, e);
            }
        } else {
            webView.loadUrl(url);
        }
    }
}
