/*
 * Runs the OAuth 2 authorization-code flow inside a dialog that hosts a WebView. It loads the
 * authorization page, catches the redirect to the configured redirect URL and checks the returned
 * state against a random token made in onCreate. It then exchanges the code for an access token on
 * a background AsyncTask. The token or error goes to a LinkedinListener, which is the target
 * fragment if one was set and otherwise the host activity. Configuration travels in the arguments
 * bundle, and a spinner covers the WebView while pages load.
 */
package com.dorlarix.dorlarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedinDialog extends DialogFragment {
	
	private static final String ARG_CLIENT_ID = "com.dorlarix.dorlarix.dialogs.LinkedinDialog.ARG_CLIENT_ID";
	
	private static final String ARG_CLIENT_SECRET = "com.dorlarix.dorlarix.dialogs.LinkedinDialog.ARG_CLIENT_SECRET";
	
	private static final String ARG_SCOPE = "com.dorlarix.dorlarix.dialogs.LinkedinDialog.ARG_SCOPE";
	
	private static final String ARG_REDIRECT_URL = "com.dorlarix.dorlarix.dialogs.LinkedinDialog.ARG_REDIRECT_URL";
	
	/**
	 * The pool has 62 characters, 10 digits and 52 letters.
	 */
	private static final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
	
	/**
	 * With 20 positions drawn from 62 characters there are 62^20 possible state tokens.
	 */
	private static final int CSRF_TOKEN_LENGHT = 20;
	
	private String clientId;
	
	private String clientSecret;
	
	private String[] scope;
	
	private String redirectUrl;
	
	private WebView webView;
	
	private ProgressBar progressBar;
	
	private String state;
	
	public static LinkedinDialog newInstance(String clientId, String clientSecret, String[] scope, String redirectUrl) {
		LinkedinDialog dialog = new LinkedinDialog();
		dialog.setArguments(getCallingArguments(clientId, clientSecret, scope, redirectUrl));
		return dialog;
	}
	
	/**
	 * The intersection bound makes the compiler check that the target is both a Fragment and a
	 * LinkedinListener, so getListener's cast holds on this path. The request code is always 0.
	 */
	public static <T extends Fragment & LinkedinListener> LinkedinDialog newInstance(T targetFragment, String clientId, String clientSecret, String[] scope, String redirectUrl){
		LinkedinDialog fragment = new LinkedinDialog();
		fragment.setArguments(getCallingArguments(clientId, clientSecret, scope, redirectUrl));
		fragment.setTargetFragment(targetFragment, 0);
		return fragment;
	}

	private static Bundle getCallingArguments(String clientId, String clientSecret, String[] scope, String redirectUrl){
		Bundle arguments = new Bundle();
		arguments.putString(ARG_CLIENT_ID, clientId);
		arguments.putString(ARG_CLIENT_SECRET, clientSecret);
		arguments.putStringArray(ARG_SCOPE, scope);
		arguments.putString(ARG_REDIRECT_URL, redirectUrl);
		return arguments;
	}

	/**
	 * Each position takes a uniformly drawn index from nextInt(62). A size of 0 returns "".
	 */
	private static String getRandomString(int sizeOfRandomString) {
		SecureRandom random = new SecureRandom();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < sizeOfRandomString; ++i)
			stringBuilder.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
		return stringBuilder.toString();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an activity is checked here, because with a target fragment set, callbacks go to
		// the fragment and the activity never needs to implement the interface.
		if(getTargetFragment() == null && !(activity instanceof LinkedinListener)){
			throw new ClassCastException(activity.toString() + " must implement LinkedinListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		clientId = arguments.getString(ARG_CLIENT_ID);
		clientSecret = arguments.getString(ARG_CLIENT_SECRET);
		scope = arguments.getStringArray(ARG_SCOPE);
		redirectUrl = arguments.getString(ARG_REDIRECT_URL);
		
		// CSRF token sent as "state" and checked on the redirect
		state = getRandomString(CSRF_TOKEN_LENGHT);
		// The instance is retained across configuration changes, so onCreate runs once and the
		// state token stays the same. When the WebView is rebuilt, the reloaded URL still carries
		// the token the redirect will be checked against.
		setRetainInstance(true);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout frameLayout = new FrameLayout(getActivity());
		webView = new WebView(getActivity());
		webView.setWebViewClient(webViewClient);
		// The page starts loading hidden, and onPageFinished swaps the spinner for the WebView
		// once it has loaded.
		webView.loadUrl(generateAuthorizationUrl());
		webView.setVisibility(View.INVISIBLE);
		
		frameLayout.addView(webView, 
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(getActivity());
		progressBar.setIndeterminate(true);
		frameLayout.addView(progressBar, 
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frameLayout;
	}
	
	/**
	 * With no scopes the scope parameter is left out entirely. Otherwise scopes are joined with an
	 * encoded space, so {"a", "b"} becomes "a%20b". Client id, state and redirect URL are inserted
	 * exactly as given, with no further encoding.
	 */
	private String generateAuthorizationUrl(){
		String url;
		
		if(scope == null || scope.length == 0){
			url = String.format("https://www.linkedin.com/uas/oauth2/authorization?response_type=code" +
					"&client_id=%s" +
					"&state=%s" +
					"&redirect_uri=%s", 
					clientId,
					state,
					redirectUrl);
		} else {
			url = String.format("https://www.linkedin.com/uas/oauth2/authorization?response_type=code" +
					"&client_id=%s" +
					"&scope=%s" +
					"&state=%s" +
					"&redirect_uri=%s", 
					clientId, 
					TextUtils.join("%20", scope), 
					state,
					redirectUrl);
		}
		
		return url;
	}
	
	private final WebViewClient webViewClient = new WebViewClient(){
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This is a prefix match, so any URL starting with redirectUrl, including its query
			// string, is handled here. Returning true stops the WebView from loading it. The
			// spinner then shows while the token exchange runs.
			boolean shouldOverride = url.startsWith(redirectUrl);
			if(shouldOverride){
				onAuthorizationUrlIntercepted(url);
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			return shouldOverride;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load, revealing the WebView and hiding the spinner.
			webView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	};
	
	private void onAuthorizationUrlIntercepted(String authorizationUrl){
		Uri uri = Uri.parse(authorizationUrl);
		// A missing state parameter yields null, which equals rejects, so it counts as a CSRF
		// mismatch.
		String uriState = uri.getQueryParameter("state");
		if(!state.equals(uriState)){
			csrfError();
		} else {
			String authorizationCode = uri.getQueryParameter("code");
			if(authorizationCode != null){
				// onPostExecute runs on the main thread, so every listener callback and dismiss
				// happen there.
				new GetAccessTokenTask(clientId, clientSecret, redirectUrl, authorizationCode){
					@Override
					protected void onPostExecute(GetAccessTokenTask.Result result) {
	        			if(result.error){
	        				unexpectedError();
	        			} else {
	        				success(result.accessToken, result.expiresIn);
	        			}
					}
				}.execute();
			} else {
				// Without a code, the server's error and error_description parameters are
				// forwarded as they are; either may be null.
				String error = uri.getQueryParameter("error");
				String errorDescription = uri.getQueryParameter("error_description");
				authorizationError(error, errorDescription);
			}
		}
	}
	
	/**
	 * Each of the four outcome methods notifies the listener and then dismisses. If getListener
	 * returns null, they do nothing and the dialog stays open.
	 */
	private void csrfError(){
		LinkedinListener listener = getListener();
		if(listener != null){
			listener.onLinkedinError("csrf", "Detected csrf attack");
			dismiss();
		}
	}
	
	private void authorizationError(String error, String errorDescription){
		LinkedinListener listener = getListener();
		if(listener != null){
			listener.onLinkedinError(error, errorDescription);
			dismiss();
		}
	}
	
	private void unexpectedError(){
		LinkedinListener listener = getListener();
		if(listener != null){
			listener.onLinkedinError("unexpected", "Unexpected error");
			dismiss();
		}
	}
	
	private void success(String accessToken, long expiresIn){
		LinkedinListener listener = getListener();
		if(listener != null){
			listener.onLinkedinSuccess(accessToken, expiresIn);
			dismiss();
		}
	}
	
	/**
	 * The target fragment takes priority over the activity. With no target and no attached
	 * activity, getActivity returns null, so this returns null.
	 */
	private LinkedinListener getListener(){
		LinkedinListener listener;
		Fragment targetFragment = getTargetFragment();
		if(targetFragment == null){
			listener = (LinkedinListener) getActivity();
		} else {
			listener = (LinkedinListener) targetFragment;
		}
		
		return listener;
	}
	
	public interface LinkedinListener {
		
		/**
		 * expirationTime receives the expires_in value from the token response unchanged.
		 */
		public void onLinkedinSuccess(String accessToken, long expirationTime);
	
		public void onLinkedinError(String error, String errorDescription);
	
	}
	
	/**
	 * Receives all request inputs through its constructor and does the network exchange off the
	 * main thread.
	 */
	private static class GetAccessTokenTask extends AsyncTask<Void, Void, GetAccessTokenTask.Result> {

		private final String clientId;
		
		private final String clientSecret;
		
		private final String redirectUrl;
		
		private final String authorizationCode;
		
		public GetAccessTokenTask(String clientId, String clientSecret,
				String redirectUrl, String authorizationCode) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.redirectUrl = redirectUrl;
			this.authorizationCode = authorizationCode;
		}

		@Override
		protected Result doInBackground(Void... params) {
			// The token endpoint can be replaced through the system property
			// dorlarix.linkedin.token.url; otherwise the default URL is used. Parameters are
			// appended unencoded, and the connection uses HttpURLConnection's default GET method.
			String sUrl = String.format(System.getProperty("dorlarix.linkedin.token.url", "https://www.linkedin.com/uas/oauth2/accessToken") + "?grant_type=authorization_code" +
            		"&code=%s" +
            		"&redirect_uri=%s" +
            		"&client_id=%s" +
            		"&client_secret=%s", 
            		authorizationCode, redirectUrl, clientId, clientSecret);
            
            Result result;
            HttpURLConnection httpURLConnection = null;
            
            try {
            
            URL url = new URL(sUrl);
        	httpURLConnection = (HttpURLConnection) url.openConnection();
        	
			// getResponseCode performs the request. Only status 200 is parsed; any other status
			// becomes an error with no exception attached.
			if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				InputStream inputStream;
				inputStream = httpURLConnection.getInputStream();
				String sJson = convertStreamToString(inputStream);
				inputStream.close();
				
				JSONObject jsonObject = new JSONObject(sJson);
				// getString and getLong throw JSONException when a key is missing or has the wrong
				// type, and the catch below turns that into an unexpected error.
				String accessToken = jsonObject.getString("access_token");
				long expiresIn = jsonObject.getLong("expires_in");
				
				result = Result.success(accessToken, expiresIn);
			} else {
				result = Result.unexpectedError();
			}
        	
            } catch (MalformedURLException e) {
    			e.printStackTrace();
    			result = Result.unexpectedError(e);
    		} catch (IOException e) {
    			e.printStackTrace();
    			result = Result.unexpectedError(e);
    		} catch (JSONException e) {
    			e.printStackTrace();
    			result = Result.unexpectedError(e);
    		} finally {
    			// Runs on success and on every caught exception, releasing the connection whenever
    			// it was opened.
    			if(httpURLConnection != null){
    				httpURLConnection.disconnect();
    			}
    		}
            
            return result;
		}
		
		
		/**
		 * error stays false in success results and is set to true in error results. accessToken
		 * and expiresIn are filled only on success.
		 */
		private static class Result {
			
			private boolean error;
			private String accessToken;
			private long expiresIn;
			private Exception exception;
			
			private static Result unexpectedError(){
				return unexpectedError(null);
			}
			
			
			public static Result unexpectedError(Exception e){
				Result result = new Result();
				result.error = true;
				result.exception = e;
				return result;
			}
			
			public static Result success(String accessToken, long expiresIn){
				Result result = new Result();
				result.accessToken = accessToken;
				result.expiresIn = expiresIn;
				return result;
			}
				
		}
		
	}
	
	// Reads the whole stream: "\\A" only matches at the beginning of input
	private static String convertStreamToString(InputStream is) {
		Scanner scanner = new Scanner(is, "utf8");
		scanner.useDelimiter("\\A");
		// An empty stream has no token, so it returns "" rather than throwing.
		String s = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return s;
	}
	
}
