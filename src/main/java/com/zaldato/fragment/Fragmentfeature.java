/*
 * Shows a web page in a WebView whose address carries the stored user id, and reports the loading
 * state to MainActivity through titleload and titlestop. onCreateView reads "id" from the "user"
 * preferences, builds track, and wires the page callbacks, a download handler and a JavaScript
 * bridge named Android. It then loads track only if ConnectionDetector reports a connection. The
 * bridge's showFyber opens SponActivity with two keys from the page, and refresh steps back
 * through the page history or asks MainActivity to close. The host must be a MainActivity, because
 * every callback casts getActivity() to it.
 */
package com.zaldato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zaldato.MainActivity;
import com.zaldato.R;
import com.zaldato.SponActivity;

import lib.ConnectionDetector;

public class Fragmentfeature extends Fragment{
	WebView wb;
	Boolean isConnectionExist = false;
	String track,mytag;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_view, container, false);
		pref = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
		editor = pref.edit();
		mytag = getTag();
		((MainActivity)getActivity()).setTag(mytag);
		((MainActivity)getActivity()).titleload();
		// Built each time the view is created; the error handler below reuses track to send the
		// WebView back to this page.
		track="https://rewards-api.example/api/wall.php?aid="+pref.getString("id", "");
		wb = (WebView) view.findViewById(R.id.web);
		
		wb.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
              
                final String mimeType = "text/html";
                final String encoding = null;
                // Any failing scheme other than market replaces the page with this fixed HTML
                // message, loaded with no encoding given.
                String unavailable = "<html>Unable to load information. Please check if your network connection is working properly or try again later.</html>";
                Uri failingPath = Uri.parse(failingUrl);
                String failingPathScheme = failingPath.getScheme();
                
                // market: links cannot load in the WebView, so hand them to the store app
                if (failingPathScheme.equals("market")) {
                	
                    view.loadUrl(track);
                    ((MainActivity) getActivity()).titlestop();
                    // The failing market URL is handed to whatever app handles ACTION_VIEW for it,
                    // while the WebView itself is pointed back at track.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                    startActivity(marketIntent);
                    view.loadUrl(track);
                    
                } else 
                    view.loadData(unavailable, mimeType, encoding);
           
                super.onReceivedError(view, errorCode, description, failingUrl);
               
			}
		
			@Override
			public void onPageFinished(WebView view, String url) {
				((MainActivity) getActivity()).titlestop();
			}
		});	
			 
		// The WebView does not fetch downloads itself; each download URL is passed to another app
		// through ACTION_VIEW.
		wb.setDownloadListener(new DownloadListener() {

	            @Override
	            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	            	Uri uri = Uri.parse(url);
	                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	                startActivity(intent);
	            }
	        });
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				((MainActivity) getActivity()).titleload();
                // Each progress step sets the loading state again and only 100 clears it;
                // onPageFinished also clears it, so titlestop can run twice for one page.
                if (progress == 100) {
    				((MainActivity) getActivity()).titlestop();
                }
            }
			
        });
		
		
		isConnectionExist = ConnectionDetector.checkInternetConnection(getActivity());
		// The bridge and JavaScript are both set up before loadUrl, so the first page loaded can
		// already call Android.showFyber.
		wb.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
		wb.getSettings().setJavaScriptEnabled(true);
		
		// With no connection nothing is loaded, and the WebView stays blank until some later load.
		if(isConnectionExist){
			wb.loadUrl(track);
		}
		
		
		return view;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any load still in progress when the fragment pauses; this class has no code that
		// reloads the page on resume.
		wb.stopLoading();
		
	}
	
	public class WebAppInterface {
	
	        Activity mContext;
	
	        WebAppInterface(Activity c) {
	            mContext = c;
	        }
	        
	        @JavascriptInterface
	        public void showFyber(String keyn1, String keyn2) {
	        	
	        	// The error toast shows only when both keys are empty; ("abc", "") still opens
	        	// SponActivity, with key2 empty.
	        	if(keyn1.equals("") && keyn2.equals(""))
	        			{
	        				Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
	        			}
	        	else {
	        		Intent intent = new Intent();
		    		intent.setClass(getActivity(), SponActivity.class);
		    		intent.putExtra("key1", keyn1);
		    		intent.putExtra("key2", keyn2);
		    		startActivity(intent);
		    		
		    		}

	        }
	        
	        
	    }
	
	/**
	 * Works like a back step: it goes one page back in the WebView history, and only when there is
	 * no earlier page does it ask MainActivity for its close dialog.
	 */
	public void refresh(){
		if(wb.canGoBack())
	    	wb.goBack();
	    	else 
	    ((MainActivity) getActivity()).showCloseDialog();
	}
}
