/*
 * Shows a URL taken from the intent in a WebView and reports a payment outcome through
 * HTNotificationCenter. onCreate finds its views by resource name and then either hides the
 * toolbar or gives its four buttons asset images and one shared click listener. After that it
 * loads the page. A page whose URL contains "/spay/finishclose" sets isPaySuccess, posts
 * ON_PAY_SUCCESS and finishes the activity. Closing or going back before that posts ON_PAY_FAILED.
 */
package com.zaltevel.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zaltevel.common.HTResourcesHelper;
import com.zaltevel.common.HTResourcesHelper.HTResType;
import com.zaltevel.notification.HTNotificationCenter;

import java.io.IOException;
import java.io.InputStream;

public class HTWebViewActivity extends Activity {
	
	private LinearLayout mBarLayout;
	private boolean isHideToolBar; //true,隐藏上面的工具按钮
	
	private ImageButton mBackButton, mForwardButton, mRefreshButton, mCloseButton;
	private WebView mWebView;


	/**
	 * Set only by the finish-URL check. Once it is true, close and back no longer post
	 * ON_PAY_FAILED.
	 */
	private boolean isPaySuccess = false;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(HTResourcesHelper.getResourcesId(this, "ht_guide_webview_activity", HTResType.Layout));
		// Both extras come from getExtras(), so the intent must carry a bundle. A missing
		// isHideToolBar key reads as false, which shows the toolbar.
		isHideToolBar = getIntent().getExtras().getBoolean("isHideToolBar");
		mBarLayout = (LinearLayout) findViewById(HTResourcesHelper.getResourcesId(this, "barLayout", HTResType.Id));
		
		mWebView = (WebView) findViewById(HTResourcesHelper.getResourcesId(this, "webView", HTResType.Id));
		mBackButton = (ImageButton) findViewById(HTResourcesHelper.getResourcesId(this, "btn_webview_back", HTResType.Id));
		mForwardButton = (ImageButton) findViewById(HTResourcesHelper.getResourcesId(this, "btn_webview_forward", HTResType.Id));
		mRefreshButton = (ImageButton) findViewById(HTResourcesHelper.getResourcesId(this, "btn_webview_refresh", HTResType.Id));
		mCloseButton = (ImageButton) findViewById(HTResourcesHelper.getResourcesId(this, "btn_webview_close", HTResType.Id));
		// Hidden buttons are also disabled and given no listener, so they can never fire.
		if (isHideToolBar) {
			mBarLayout.setVisibility(LinearLayout.GONE);
			mBackButton.setEnabled(false);
			mBackButton.setVisibility(ImageButton.GONE);
			mForwardButton.setEnabled(false);
			mForwardButton.setVisibility(ImageButton.GONE);
			mRefreshButton.setEnabled(false);
			mRefreshButton.setVisibility(ImageButton.GONE);
			mCloseButton.setEnabled(false);
			mCloseButton.setVisibility(ImageButton.GONE);
			
			
		}
		else{
			
			mBackButton.setImageBitmap(getBitmapFromAssets("HTGameProxy/Images/btn_webview_back.png"));
			mForwardButton.setImageBitmap(getBitmapFromAssets("HTGameProxy/Images/btn_webview_forward.png"));
			mRefreshButton.setImageBitmap(getBitmapFromAssets("HTGameProxy/Images/btn_webview_refresh.png"));
			mCloseButton.setImageBitmap(getBitmapFromAssets("HTGameProxy/Images/btn_webview_close.png"));
	        View.OnClickListener listener = new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                // Views are compared by identity to tell which button was clicked.
	                if (mBackButton == v)
	                {
	                    mWebView.goBack();
	                }
	                else if (mForwardButton == v)
	                {
	                    mWebView.goForward();
	                }
	                else if (mRefreshButton == v)
	                {
	                    mWebView.reload();
	                }
	                else if (mCloseButton == v)
	                {
	                    close();
	                }
	            }
	        };
			mBackButton.setOnClickListener(listener);
			mForwardButton.setOnClickListener(listener);
			mRefreshButton.setOnClickListener(listener);
			mCloseButton.setOnClickListener(listener);
		}
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		  {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				// the payment page redirects here once the payment is done
				String key = "/spay/finishclose";
				// The check runs when a page starts loading, so the activity closes before the
				// finish page renders. The key may appear anywhere in the URL.
				if(url.indexOf(key) != -1)
				{
					isPaySuccess = true;
					HTNotificationCenter.getInstance().postNotification("ON_PAY_SUCCESS");
					finish();
				}
			}
		    @Override
		   
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        // Every link loads in this same WebView rather than being handed to another app.
		        view.loadUrl(url);

		        return true;
		    }


		    @Override

		    public void onPageFinished(WebView view, String url)

		    {

		        super.onPageFinished(view, url);

		    }

		    });
		mWebView.loadUrl(getIntent().getExtras().getString("url"));

	}
	@Override
	public void onBackPressed() {
		// Back leaves the activity rather than stepping back through the page history.
		// ON_PAY_FAILED is then posted unless the payment already succeeded.
		super.onBackPressed();
		if(!isPaySuccess)
		{
			HTNotificationCenter.getInstance().postNotification("ON_PAY_FAILED");
		}
	}
	
	private void close()
    {
        mWebView.stopLoading();
        if(!isPaySuccess)
        {
            HTNotificationCenter.getInstance().postNotification("ON_PAY_FAILED");
        }
        finish();
    }
	public Bitmap getBitmapFromAssets(String url)
	{

		// Returns null if the asset cannot be opened. Otherwise it returns the decoded bitmap,
		// which decodeStream may also return as null. The stream is closed after decoding.
		InputStream Is = null;
		try {
			Is = this.getAssets().open(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(Is != null)
		{
			Bitmap bitmap  = BitmapFactory.decodeStream(Is);
			try {
				Is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		else
		{
			return null;
		}

	}
}
