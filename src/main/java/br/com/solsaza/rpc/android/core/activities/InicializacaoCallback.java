/*
 * Processes the startup response for the initialization activity. On success it records the
 * terminal id and status, and shows an exit dialog for each sub-response reporting status 99. It
 * also syncs the atendimento data on a background thread, stores the order init data, then shows
 * the rating dialog or calls handleResponse. An error with a response only records and logs;
 * without one, a toast is shown and the process exits after five seconds.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.widget.Toast;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.ConsultaTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class InicializacaoCallback extends DefaultCallback<InicializacaoResponse> {
    final Inicializacao activity;

    InicializacaoCallback(Inicializacao inicializacao) {
        activity = inicializacao;
    }

    @Override
    public void onError(Throwable throwable, InicializacaoResponse response) {
        // With a response, the failure is only stored as "[status]description" and logged, with no
        // dialog. For example, status 5 with "x" gives "[5]x".
        if (response != null) {
            activity.app.setStatus(activity.getString(R.string.status_nok));
            activity.app.setErrorMessage(new StringBuilder().append("[").append(response.statusTransacao).append("]")
                .append(response.descricaoErro).toString());
            activity.analytics.logEvent(activity.getString(R.string.fb_event_iniciar), activity.app.buildAnalyticsParams());
        } else {
            // Runs on a new thread because showFatalError sleeps five seconds before exiting,
            // which would otherwise block the thread that delivered the callback.
            new Thread(new Runnable() {
                public void run() {
                    showFatalError(throwable);
                }
            }).start();
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(Integer... integers) {
    }

    @Override
    public void onStart() {
    }

    public void onSuccess(InicializacaoResponse response) {
        // Any exception in this block, such as a null sub-response, ends in the
        // service-unavailable dialog, whose confirmation exits the process.
        try {
            ConsultaParametroTerminalResponse consultaParametroTerminalResponse = response.consultaParametroTerminalResponse;
            ConsultaTerminalResponse consultaTerminalResponse = response.consultaTerminalResponse;
            final AtendimentoRespInicializacao inicializaAtendimentoWhatsApp = response.inicializaAtendimentoWhatsApp;

            // The terminal id is read before any status check, so it is stored even when later
            // checks fail.
            activity.terminalId = response.consultaTerminalResponse.idTerminal;

            activity.app.setTimestamp(activity.terminalId);

            if (response.statusTransacao == 0) {
                activity.app.setStatus(activity.getString(R.string.status_ok));
                activity.app.setErrorMessage(null);

                activity.analytics.logEvent(activity.getString(R.string.fb_event_iniciar), activity.app.buildAnalyticsParams());
            }

            // Showing the dialog does not return from this method. The remaining steps, including
            // handleResponse, still run while the dialog is open.
            if (consultaParametroTerminalResponse.statusTransacao == 99) {
                activity.app.setStatus(activity.getString(R.string.status_nok));
                activity.app.setErrorMessage(activity.getString(R.string.msg_nao_foi_possivel_recuperar_parametros_da_aplicacao));

                activity.analytics.logEvent(activity.getString(R.string.fb_event_iniciar), activity.app.buildAnalyticsParams());

                DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_recuperar_parametros_da_aplicacao), MessageType.ERROR, new ExitOnDismissCallback(this));
            }

            // The atendimento sync runs on its own thread so it does not hold up the rest of this
            // method.
            new Thread(new Runnable() {
                public void run() {
                    onWhatsAppInit(inicializaAtendimentoWhatsApp);
                }
            }).start();

            // A missing order payload is replaced with an empty DTO, so a successful startup never
            // leaves the user init data null.
            if (response.pedidoInicializacao != null) {
                activity.app.setUserInitData(response.pedidoInicializacao);
            } else {
                activity.app.setUserInitData(new DadosPedidosUsuarioInicializacaoDTO());
            }

            if (consultaTerminalResponse.statusTransacao == 99) {
                activity.app.setStatus(activity.getString(R.string.status_nok));
                activity.app.setErrorMessage(new StringBuilder().append("[").append(consultaTerminalResponse.statusTransacao).append("]")
                    .append(activity.getString(R.string.msg_nao_foi_possivel_recuperar_parametros_da_aplicacao)).toString());

                activity.analytics.logEvent(activity.getString(R.string.fb_event_iniciar), activity.app.buildAnalyticsParams());

                DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_validar_o_celular_no_sistema), MessageType.ERROR, new ExitOnValidationFailCallback(this));
            }

            // A failure while showing the rating dialog is logged to Firebase crash reporting, and
            // startup falls back to handleResponse.
            try {
                if (consultaTerminalResponse.flagAvaliar > 0) {
                    activity.showAvaliacaoDialog(response);
                } else {
                    activity.handleResponse(response);
                }
            } catch (Exception e) {
                FirebaseCrash.log(new StringBuilder().append("[Inicializacao.criarIniciazalicaoTask.onSuccess] Falha na execução da avaliação: ").append(e.getMessage()).toString());
                e.printStackTrace();

                activity.handleResponse(response);
            }
        } catch (Exception e2) {
            DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_servico_indisponivel_tente_mais_tarde), MessageType.ERROR, new ExitOnServiceErrorCallback(this));
            e2.printStackTrace();
        }
    }

    void onWhatsAppInit(AtendimentoRespInicializacao inicializacao) {
        activity.syncAtendimento(inicializacao);
    }

    /**
     * Posts the toast to the UI thread, waits five seconds so it stays readable, then finishes the
     * activity and exits. It must run off the UI thread, since the sleep would otherwise freeze
     * the screen.
     */
    void showFatalError(Throwable error) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showToastError(error);
            }
        });

        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        activity.finish();

        System.exit(0);
    }

    void showToastError(Throwable error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
