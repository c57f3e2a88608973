/*
 * Home fragment that shows MyCardsFragment as its content and sets up the recharge banner from the
 * user's init data. execute picks the banner from the partner product code. No code shows a
 * how-it-works image, code 500 shows the last recharge split into integer and decimal parts, and
 * any other code shows a student recharge image. Banner taps either open a bundled how-it-works
 * page or, for a user with a name, the purchase flow in quick-recharge mode, pushed on the back
 * stack.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

public class HomeFragment extends HomeBaseFragment  {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            contentFragment = new MyCardsFragment();
            return super.onCreateView(inflater, container, savedInstanceState);
    }

   @Override
    public void execute() {

        // A null or zero partner code hides every recharge value, and the banner then leads to the
        // how-it-works page instead of the purchase flow.
        if ( app.getUserInitData().codigoProdutoParceiro == null || app.getUserInitData().codigoProdutoParceiro == 0) {
            bottomLayout.setVisibility(View.GONE);
            rechargeAmountText.setVisibility(View.GONE);
            rechargeDecimalText.setVisibility(View.GONE);
            switchImage.setImageResource(R.drawable.como_funciona);
            rechargeFrame.setOnClickListener(this::onComoFuncionaClick);
        }  else {
            if (app.getUserInitData().codigoProdutoParceiro == 500) {
                if (app.getUserInitData().ultimoValor != null) {
                    // ultimoValor is read as cents: the last two digits become the decimals.
                    // Example: 1250 gives "12" and ",50". Values under 100 are first padded with
                    // leading zeros, so 5 gives "0" and ",05".
                    String ultimoValor = String.valueOf(app.getUserInitData().ultimoValor);
                    while (ultimoValor.length() < 3)
                        ultimoValor = "0" + ultimoValor;
                    String decimal = ultimoValor.substring (ultimoValor.length()-2, ultimoValor.length());
                    String inteiro = ultimoValor.substring (0, ultimoValor.length()-2);
                    rechargeAmountText.setText("" + inteiro);
                    rechargeDecimalText.setText("," + decimal);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rechargeLayout.getLayoutParams();

                    // The right margin shrinks as the integer part grows: 3 or more digits give
                    // 15, 2 digits give 30 and 1 digit gives 60. For example, 1250 yields "12" and
                    // a margin of 30. These values are raw pixels.
                    if ( inteiro.length() >=3)
                        params.setMargins(0, 60, 15, 0);
                    else if (inteiro.length()==2)
                        params.setMargins(0, 60, 30, 0);
                    else
                        params.setMargins(0, 60, 60, 0);
                    rechargeLayout.setLayoutParams(params);

                    switchImage.setImageResource(R.drawable.recarga_monetaria);
                    rechargeAmountText.setVisibility(View.VISIBLE);
                    rechargeDecimalText.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    rechargeAmountText.setVisibility(View.GONE);
                    rechargeDecimalText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                // Other partner codes hide the amount but leave bottomLayout's visibility as it
                // was.
                switchImage.setImageResource(R.drawable.recarga_estudante);
                rechargeAmountText.setVisibility(View.GONE);
                rechargeDecimalText.setVisibility(View.GONE);
            }

            // Both partner-code branches make the banner open quick recharge.
            rechargeFrame.setOnClickListener(this::onRecargaRapidaClick);
        }
    }


    /**
     * With a non-empty user name it pushes CompraBaseFragment with IS_RECARGA_RAPIDA set, so back
     * returns home. Otherwise it starts EntrarActivity with no arguments.
     */
    void onRecargaRapidaClick(final View view) {

        if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")  ) {
            final Bundle arguments = new Bundle();
            arguments.putBoolean("IS_RECARGA_RAPIDA", true);

            getFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, CompraBaseFragment.newInstance(app.getApplicationType(), arguments), CompraBaseFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
        } else {
            hostActivity.startActivityClearTop(EntrarActivity.class, null);
        }

    }

    /**
     * Logs the analytics event first, then opens the bundled page in WebNavigatorFragment on the
     * back stack.
     */
    void onComoFuncionaClick(View v) {
        final Bundle arguments = new Bundle();
        analytics.logEvent(getString(R.string.fb_event_home_como_funciona_click), app.buildAnalyticsParams());

        arguments.putString("URL_SITE", "file:///android_asset/comofunciona/comoFuncionaSemNFC.html");

        getFragmentManager().beginTransaction()
                .replace(R.id.layout_content, WebNavigatorFragment.newInstance(arguments), CompraBaseFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }


}
