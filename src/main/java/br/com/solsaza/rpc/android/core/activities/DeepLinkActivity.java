/*
 * Entry point for links into the app: it reads the last path segment of the launching URI. When
 * that segment has the shape of an email address, it opens LoginActivity with the address under
 * EMAIL_ATIVA_CADASTRO, which LoginActivity uses to pre-fill its email field. Any other segment is
 * kept in unrecognizedSegment, and no navigation is started here.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class DeepLinkActivity extends NfcBaseActivity{
	
	protected String pathSegment;
	protected String email;
	protected String unrecognizedSegment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		
		// getLastPathSegment returns null when the URI has no path segments.
		pathSegment = uri.getLastPathSegment();
		if (pathSegment == null){
		
		}
		else{
			if (!TextUtils.isEmpty(pathSegment) && android.util.Patterns.EMAIL_ADDRESS.matcher(pathSegment).matches()){
				email = pathSegment;
				openLoginWithEmail();
			}
			else{
				unrecognizedSegment = pathSegment;
			}
		}	
	}
	
	/**
	 * The email field is set just before this call, so the null check only matters if it is called
	 * from elsewhere.
	 */
	private void openLoginWithEmail(){
		Bundle bundle;
		if(email!= null){
			bundle = new Bundle();
			bundle.putString("EMAIL_ATIVA_CADASTRO", email);
			startActivityClearTop(LoginActivity.class, bundle);
		}
	}	
}
