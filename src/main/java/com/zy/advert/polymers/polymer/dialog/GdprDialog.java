/*
 * Shows a non-cancelable consent dialog whose layout is chosen once, in the constructor, from the
 * screen's shape. Portrait and landscape each inflate their own layout, size its sections in
 * pixels and load a bundled privacy page into a WebView. Both the agree and disagree areas use
 * this dialog as their click listener. A click records the choice in the shared
 * Constant.gdprState, saves it as a boolean under Constant.GDPR_STATE_KEY and dismisses the
 * dialog.
 */
package com.zy.advert.polymers.polymer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.GDPRState;
import com.zy.advert.polymers.R;

public class GdprDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Set once in the constructor and never updated, so it reflects the screen shape at creation,
	 * not later rotations.
	 */
	private boolean landscape;

	public GdprDialog(Activity context)
	{
		super(context, R.style.sdk_gdpr_dialog);
		// The back key and outside taps cannot close the dialog; only the agree or disagree areas
		// dismiss it.
		setCancelable(false);
		int screenWidth = AppUtils.getScreenWidthPx(context);
		int screenHeight = AppUtils.getScreenHeightPx(context);
		// A square screen fails this strict test and gets the landscape layout.
		if (screenHeight > screenWidth) {
			landscape = false;
			layoutPortrait(screenWidth, screenHeight);
		}
		else {
			landscape = true;
			layoutLandscape(screenWidth, screenHeight);
		}
	}

	private void layoutLandscape(int screenWidth, int screenHeight) {
		// Example: a 1920x1080 screen gives an inner box of 1680x864; the top and bottom bars get
		// 864/6 = 144 each and the WebView 864*2/3 = 576, which together fill the box.
		int innerWidth = screenWidth * 7 / 8;
		int innerHeight = screenHeight * 4 / 5;
		View contentView = getLayoutInflater().inflate(R.layout.sdk_gdpr_land_layout, null);
		// The inflated root fills the dialog window; only the inner containers carry the computed
		// pixel sizes.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout outContain = contentView.findViewById(R.id.gdpr_contain_land);
		outContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight));
		LinearLayout topContain = contentView.findViewById(R.id.gdpr_topContain_land);
		topContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight / 6));
		WebView webView = contentView.findViewById(R.id.gdpr_content_land);
		setupWebView(webView);
		webView.loadUrl("file:///android_asset/PrivacyAgreement.html");
		webView.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight * 2 / 3));
		LinearLayout bottomContain = contentView.findViewById(R.id.gdpr_bottom_land);
		bottomContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight / 6));
		RelativeLayout disAgreeContain = contentView.findViewById(R.id.gdpr_disagree_contain_land);
		disAgreeContain.setOnClickListener(this);
		RelativeLayout agreeContain = contentView.findViewById(R.id.gdpr_agree_contain_land);
		agreeContain.setOnClickListener(this);
		addContentView(contentView, layoutParams);
	}

	private void layoutPortrait(int screenWidth, int screenHeight) {
		// Example: a 1080x1920 screen gives an inner box of 864x1680, split 168 / 1344 / 168
		// between top bar, WebView and bottom bar (one tenth, eight tenths, one tenth).
		int innerWidth = screenWidth * 4 / 5;
		int innerHeight = screenHeight * 7 / 8;
		View contentView = getLayoutInflater().inflate(R.layout.sdk_gdpr_layout, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout outContain = contentView.findViewById(R.id.gdpr_contain);
		outContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight));
		LinearLayout topContain = contentView.findViewById(R.id.topContainer);
		topContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight / 10));
		WebView webView = contentView.findViewById(R.id.gdpr_content);
		setupWebView(webView);
		webView.loadUrl("file:///android_asset/PrivacyAgreement.html");
		webView.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight * 8 / 10));
		LinearLayout bottomContain = contentView.findViewById(R.id.gdpr_bottom);
		bottomContain.setLayoutParams(new LinearLayout.LayoutParams(innerWidth, innerHeight / 10));
		RelativeLayout disAgreeContain = contentView.findViewById(R.id.gdpr_disagree_contain);
		disAgreeContain.setOnClickListener(this);
		RelativeLayout agreeContain = contentView.findViewById(R.id.gdpr_agree_contain);
		agreeContain.setOnClickListener(this);
		addContentView(contentView, layoutParams);
	}

	@Override
	public void onClick(View view)
	{
		if (view == null)
			return;
		int id = view.getId();
		// Both orientation IDs are checked because the same handler serves whichever layout was
		// inflated.
		if (id == R.id.gdpr_agree_contain || id == R.id.gdpr_agree_contain_land) {
			Constant.gdprState = GDPRState.AGREE;
			// The stored boolean mirrors the state set just above, so the choice persists beyond
			// this dialog; disagree stores false the same way.
			Cache.getInstance(BaseAgent.getApplication()).put(Constant.GDPR_STATE_KEY, true);
			dismiss();
		}
		else if (id == R.id.gdpr_disagree_contain || id == R.id.gdpr_disagree_contain_land) {
			Constant.gdprState = GDPRState.DISAGREE;
			Cache.getInstance(BaseAgent.getApplication()).put(Constant.GDPR_STATE_KEY, false);
			dismiss();
		}
	}

	private void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		webView.setHorizontalScrollBarEnabled(false);
		// Returning true after loading the link here keeps every non-empty link inside this
		// WebView instead of handing it to another app; an empty URL is swallowed and goes
		// nowhere.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (!TextUtils.isEmpty(url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	//	是否是横屏模式
	public boolean isLandscape() {
		return landscape;
	}
}
