/*
 * Renders the nearby service points returned by the server into CompraBaseFragment. The response's
 * descricaoAcao text holds CRLF-separated entries. Each entry is split by LF into a description,
 * an address and a distance line. Every non-blank entry inflates an item row preceded by a 5 dp
 * spacer view, after which the points layout and the current step are shown. On the purchase
 * activity, onStart calls postUiUpdate and onFinish calls showWaitDialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoResponse;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class PontosProximosCallback implements Callback<AcaoResponse> {

    final CompraBaseFragment fragment;

    PontosProximosCallback(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onNext(AcaoResponse result) {
        // Nothing to do here?
    }

    @Override
    public void onProgress(Integer... progress) {
        // Nothing to do here?
    }

    @Override
    public void onError(Throwable error, AcaoResponse result) {
        if (!fragment.getActivity().isFinishing()) {
            // The dialog's OK button only dismisses it, and no navigation follows.
            new AlertDialog.Builder(fragment.getActivity()).setMessage(fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel)).setNeutralButton("OK", (di, which) -> di.dismiss()).show();
        } else {
            FirebaseCrash.log(
                    "[CompraBaseFragment.buscarPontosProximos.onError] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    @Override
    public void onSuccess(AcaoResponse result) {
        if (result != null) {
            if (result.descricaoAcao != null) {
                // Entries are split on CRLF first, so bare LF breaks inside an entry survive for
                // the inner split.
                String[] elementos = result.descricaoAcao.split("\r\n");
                LayoutInflater li = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Old rows are removed, so a repeated lookup replaces the list instead of
                // appending to it.
                fragment.layoutPontosProximosLocais.removeAllViews();

                for (String elemento : elementos) {
                    if (elemento.trim().length() > 0) {
                        // Each entry needs at least three LF-separated lines: the description at
                        // index 0, the address at 1 and the distance line at 2.
                        String dados[] = elemento.split("\n");
                        // Drops the first 11 characters and the last one. A 16-character line
                        // keeps characters 11 through 14, and a line shorter than 12 characters
                        // throws.
                        String distancia = dados[2].substring(11, dados[2].length() - 1);

                        final View view = li.inflate(R.layout.item_pontos_proximos, null);

                        TextView tvDistancia = (TextView) view.findViewById(R.id.tv_pontos_proximos_distancia);
                        TextView tvDescricao = (TextView) view.findViewById(R.id.tv_pontos_proximos_descricao);
                        TextView tvEndereco = (TextView) view.findViewById(R.id.tv_pontos_proximos_endereco);

                        tvDescricao.setText(dados[0]);
                        tvEndereco.setText(dados[1]);
                        tvDistancia.setText(distancia);

                        View divisor = new View(fragment.getActivity());
                        // The spacer spans the full width and is 5 dp tall, converted to pixels by
                        // AppConfig.
                        divisor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.getInstance().dpToPx(5)));

                        fragment.layoutPontosProximosLocais.addView(divisor);
                        fragment.layoutPontosProximosLocais.addView(view);
                    }
                }

                // Reached only when descricaoAcao is present. A null description changes nothing
                // and logs nothing.
                fragment.showView(fragment.layoutPontosProximos);
                fragment.showStep(fragment.currentIndex);
            }
        } else {
            // A null response is only logged, and the UI is left as it was.
            FirebaseCrash.log(
                    "[CompraBaseFragment.buscarPontosProximos.onSuccess] Resposta do servidor: NULL!!!");
        }
    }

    @Override
    public void onFinish() {
        fragment.compraActivity.showWaitDialog();
    }
}
