/*
 * Builds an AppCompat alert dialog whose only content is a WebView, and sorts action entries into
 * per-kind lists inherited from ActionSheetBase. The constructor checks the context, configures
 * the WebView, wraps it in a vertical layout with a top margin, attaches a WebClient that holds
 * this dialog, and installs the layout on the builder. addItem then routes each entry by its kind
 * and returns this, so calls can be chained.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class WebViewDialog extends ActionSheetBase {

    public WebView webView;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public Context context;

    public WebViewDialog(Context context) {
        // A null context passes the cast and is rejected here with this message; a non-null
        // context that is not an Activity fails earlier, with ClassCastException at the cast.
        Activity activity = Objects.requireNonNull((Activity) context, "There is no activity attached to context");
        if (!(activity instanceof AppCompatActivity))
            throw new NullPointerException("You need to use an AppCompatActivity");
        this.context = context;
        // Theme id 0 lets AppCompat resolve the dialog theme from the context.
        builder = new AlertDialog.Builder(context, 0);
        webView = new WebView(context);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 16 dp top margin is converted with the system display density, e.g. density 2.75
        // gives (int) 44.0 = 44 px; the cast truncates any fractional result.
        lp.setMargins(0, (int) (16 * Resources.getSystem().getDisplayMetrics().density), 0, 0);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebClient(this));
        lay.addView(webView, lp);
        builder.setView(lay);
    }

    public WebViewDialog addItem(ActionEntry entry){
        // Kinds 3 and 16 share one list, as do 1 and 7; a kind matching no case is dropped without
        // being stored.
        switch (entry.kind){
            case 3:
            case 16:
                kind3And16Entries.add(entry);
                break;
            case 2:
                kind2Entries.add(entry);
                break;
            case 1:
            case 7:
                kind1And7Entries.add(entry);
                break;
            case 9:
                kind9Entries.add(entry);
                break;
            case 10:
                kind10Entries.add(entry);
                break;
            case 11:
                kind11Entries.add(entry);
                break;
            case 12:
                kind12Entries.add(entry);
                break;
            case 13:
                kind13Entries.add(entry);
                break;
            case 14:
                kind14Entries.add(entry);
                break;
            case 15:
                kind15Entries.add(entry);
                break;
            case 4:
                kind4Entries.add(entry);
                break;
            case 5:
                kind5Entries.add(entry);
                break;
            case 6:
                kind6Entries.add(entry);
                break;
            case 8:
                kind8Entries.add(entry);
                break;
        }
        return this;
    }
}
