/*
 * Fills the home screen's recharge tile from the cached user data and wires its tap. A positive
 * user type decides the content. Type 1 with period 1 shows the last recharge value split into
 * reais and cents, type 1 with any other period shows a period image, and other types show a
 * student or teacher image; tapping any of these opens the quick-recharge purchase, or the login
 * screen when no user name is set. A missing or non-positive type shows the how-it-works image,
 * and tapping it opens a bundled HTML page in WebNavigatorFragment. onCreateView sets
 * MeusCartoesFragment as the content fragment before the base class builds the view.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

public class RecargaHomeFragment extends HomeBaseFragment {
    @Override
    public void execute() {
        // idTipoUsuario is checked for null first, so the comparisons below never unbox a null
        // value.
        if (app.getUserInitData().idTipoUsuario != null && app.getUserInitData().idTipoUsuario > 0) {
            if (app.getUserInitData().idTipoUsuario == 1) { //Recarga Monetaria
                // Only period 1 shows an amount; in the else branch, 2 picks recarga_1, 3 picks
                // recarga_7, and any other value picks recarga_30.
                if (app.getUserInitData().idTipoPeriodo == 1) {
                    if (app.getUserInitData().ultimoValor != null) {
                        // ultimoValor is split with the last two digits as decimals: 1550 shows
                        // "15" and ",50". Values under 100 are padded with leading zeros, so 5
                        // shows "0" and ",05".
                        String valor = String.valueOf(app.getUserInitData().ultimoValor);
                        // Padding to three digits keeps at least one reais digit, so 50 becomes
                        // "050" and is shown as "0" and ",50".
                        while (valor.length() < 3) {
                            valor = "0" + valor;
                        }
                        String decimais = valor.substring(valor.length() - 2, valor.length());
                        String reais = valor.substring(0, valor.length() - 2);

                        rechargeAmountText.setText("" + reais);
                        rechargeDecimalText.setText("," + decimais);

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rechargeLayout
                            .getLayoutParams();
                        // The right margin shrinks as the reais part grows: 60 for one digit, 30
                        // for two and 15 for three or more; setMargins takes raw pixels.
                        if (reais.length() >= 3) {
                            params.setMargins(0, 60, 15, 0);
                        } else if (reais.length() == 2) {
                            params.setMargins(0, 60, 30, 0);
                        } else {
                            params.setMargins(0, 60, 60, 0);
                        }

                        // Setting the params back on the view is what makes the changed margins
                        // take effect in layout.
                        rechargeLayout.setLayoutParams(params);

                        switchImage.setImageResource(R.drawable.recarga_monetaria);
                        rechargeAmountText.setVisibility(View.VISIBLE);
                        rechargeDecimalText.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);

                    } else {
                        // Without a last value, the amount, the decimals and the bottom layout are
                        // hidden, and switchImage keeps whatever image it already had.
                        rechargeAmountText.setVisibility(View.GONE);
                        rechargeDecimalText.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else { //Recarga Diária, Semanal ou Mensal
                    bottomLayout.setVisibility(View.VISIBLE);
                    rechargeAmountText.setVisibility(View.GONE);
                    rechargeDecimalText.setVisibility(View.GONE);
                    switchImage.setVisibility(View.VISIBLE);

                    if (app.getUserInitData().idTipoPeriodo == 2) {
                        switchImage.setImageResource(R.drawable.recarga_1);
                    } else if (app.getUserInitData().idTipoPeriodo == 3) {
                        switchImage.setImageResource(R.drawable.recarga_7);
                    } else {
                        switchImage.setImageResource(R.drawable.recarga_30);
                    }
                }
            } else { //Estudante ou Professor
                bottomLayout.setVisibility(View.VISIBLE);
                rechargeAmountText.setVisibility(View.GONE);
                rechargeDecimalText.setVisibility(View.GONE);

                // Type 2 gets recarga_estudante; every other type above 1 gets recaga_professor.
                if (app.getUserInitData().idTipoUsuario == 2) {
                    switchImage.setImageResource(R.drawable.recarga_estudante);
                } else {
                    switchImage.setImageResource(R.drawable.recaga_professor);
                }
            }

            // The same click handler is set for every positive user type.
            rechargeFrame.setOnClickListener(this::onRecargaClick);
        } else {
            bottomLayout.setVisibility(View.GONE);
            rechargeAmountText.setVisibility(View.GONE);
            rechargeDecimalText.setVisibility(View.GONE);
            switchImage.setImageResource(R.drawable.como_funciona);
            rechargeFrame.setOnClickListener(this::onComoFuncionaClick);
        }
    }

    void onRecargaClick(View btexamt) {
        // A non-null, non-empty user name counts as signed in.
        if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")) {
            Bundle args = new Bundle();
            args.putBoolean("IS_RECARGA_RAPIDA", true);

            getFragmentManager().beginTransaction()
                .replace(R.id.layout_content,
                    CompraBaseFragment.newInstance(app.getApplicationType(), args),
                    CompraBaseFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
        } else {
            // Without a user name the login activity opens with null arguments, so no follow-up
            // screen is passed on.
            hostActivity.startActivityClearTop(EntrarActivity.class, null);
        }
    }

    void onComoFuncionaClick(View btexamt) {
        Bundle args = new Bundle();
        // The analytics event is logged with the application's parameters before the page is
        // opened.
        analytics.logEvent(getString(R.string.fb_event_home_como_funciona_click), app.buildAnalyticsParams());

        args.putString("URL_SITE",
            "file:///android_asset/comofunciona/comoFuncionaSemNFC.html");
        // The transaction is tagged with CompraBaseFragment's simple name, so a findFragmentByTag
        // lookup on that name can return this web page.
        getFragmentManager().beginTransaction()
            .replace(R.id.layout_content, WebNavigatorFragment.newInstance(args),
                CompraBaseFragment.class.getSimpleName())
            .addToBackStack(null)
            .commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // contentFragment is set before the base onCreateView runs, so it is already in place
        // while the base view is built.
        contentFragment = new MeusCartoesFragment();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
