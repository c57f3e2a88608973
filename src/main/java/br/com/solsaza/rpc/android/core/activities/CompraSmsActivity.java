package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;

import br.com.solsaza.rpc.android.nosso.R;

/**
 * Activity para compras via SMS.
 */
public class CompraSmsActivity extends NfcBaseActivity {
	
	/**
	 * Largura da tela no momento da criação da activity
	 */
	private int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_compra_sms);
		getSupportActionBar().hide();
		
		// Registra a largura atual da tela
		final Display display = getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		
		// Captura o token de navegação incluído na URL de compra via SMS
		Intent intent = getIntent();
		// getData() is null when this activity is started without a URI, and the
		// getLastPathSegment call below would then throw.
		Uri uri = intent.getData();
		
		Bundle params = new Bundle();
		
		// Último segmento corresponde ao token de navegação enviado por SMS
		params.putString("tokenSms", uri.getLastPathSegment());

		// The token reaches the home screen under the key tokenSms. A URI with no path segments
		// stores null there.
		goToHome(params);
	}

}
