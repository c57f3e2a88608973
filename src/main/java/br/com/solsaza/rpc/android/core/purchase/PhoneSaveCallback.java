/*
 * Handles the server reply after a saved phone of the user is added, edited or removed. It is
 * built with a mode, the phone that was sent and its list position. On status 0 it updates the
 * cached app.getUserInitData().listaCelulares, refreshes phonesAdapter, shows a toast, logs an
 * analytics event and returns to panel 1. Status 10 logs out and opens EntrarActivity, status 24
 * offers a restart through RestartActivityAction, and other codes record a nok status. A null
 * reply counts as the server being unreachable.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCelularRecargaDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class PhoneSaveCallback implements Callback<ResponseUsuarioCelularRecargaDTO> {
    final PhoneManagementFragment fragment;
    /**
     * Picks the branch in onSuccess and decides which error text and analytics event are recorded.
     * Every value other than 1 and 2 follows the add path.
     */
    final int mode;
    final UsuarioCelularDTO phone;
    /**
     * Index into listaCelulares, read only in mode 1. A value out of range throws inside the try
     * block and ends in the generic failure dialog.
     */
    final int position;

    PhoneSaveCallback(PhoneManagementFragment fragment, int mode, UsuarioCelularDTO phone, int position) {
        this.fragment = fragment;
        this.mode = mode;
        this.phone = phone;
        this.position = position;
    }

    @Override
    public void onError(Throwable throwable, ResponseUsuarioCelularRecargaDTO dto) {
        // Only restores the UI here. No status, message or dialog is recorded for a transport
        // error.
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onNext(ResponseUsuarioCelularRecargaDTO responseUsuarioCelularRecargaDTO) {

    }

    @Override
    public void onProgress(Integer... values) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseUsuarioCelularRecargaDTO dto) {
        // Runs first for every reply, null included, before any branch touches the fragment.
        fragment.activity.postUiUpdate();
        if (dto != null) {
            if (dto.statusTransacao == 0) {
                // mode 2: remover, mode 1: alterar, outros: adicionar
                if (mode == 2) {
                    // List.remove(Object) finds the entry through the phone's equals and returns
                    // false, without error, when nothing matches.
                    fragment.app.getUserInitData().listaCelulares.remove(phone);
                    fragment.phonesAdapter.notifyDataSetChanged();
                    Toast.makeText(fragment.getActivity(), "Telefone removido", Toast.LENGTH_LONG).show();
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_apagar_click), fragment.app.buildAnalyticsParams());
                    fragment.switchPanel(1);
                } else if (mode == 1) {
                    try {
                        // The cached entry changes only if the number at position still equals the
                        // edited phone's number. The adapter refresh, the toast and the panel
                        // switch run in either case.
                        if (fragment.app.getUserInitData().listaCelulares.get(position).numeroCelular.equals(fragment.currentPhone.numeroCelular)) {
                            fragment.app.getUserInitData().listaCelulares.get(position).apelido = fragment.currentPhone.apelido;
                            fragment.app.getUserInitData().listaCelulares.get(position).idOperadora = fragment.currentPhone.idOperadora;
                        }
                        fragment.phonesAdapter.notifyDataSetChanged();
                        Toast.makeText(fragment.getActivity(), "Telefone alterado", Toast.LENGTH_LONG).show();
                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_alterar_click), fragment.app.buildAnalyticsParams());
                        fragment.switchPanel(1);
                    } catch (Exception e) {
                        // Reached when position is out of range or an entry or its number is null.
                        // The panel is left unchanged.
                        DialogUtil.showSimpleDialog(fragment.activity, fragment.getString(R.string.msg_falha_execucao), MessageType.ERROR);
                        e.printStackTrace();
                    }
                } else {
                    // Add mode looks up the number in the cache before inserting, so a number that
                    // is already listed shows the duplicate toast instead of appearing twice. The
                    // loop variable shadows the field, which is why this.phone is used.
                    boolean adicionar = true;
                    for (UsuarioCelularDTO phone : fragment.app.getUserInitData().listaCelulares) {
                        if (this.phone.numeroCelular.equals(phone.numeroCelular)) {
                            adicionar = false;
                            break;
                        }
                    }

                    if (adicionar) {
                        // After the loop, phone again means the field, so the DTO that was sent
                        // goes into the cache.
                        fragment.app.getUserInitData().listaCelulares.add(phone);
                        fragment.phonesAdapter.notifyDataSetChanged();
                        fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
                        Toast.makeText(fragment.getActivity(), "Telefone adicionado", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(fragment.getActivity(), "Telefone j\u00e1 cadastrado!", Toast.LENGTH_LONG).show();
                    }
                    // Returns to panel 1 whether or not the phone was added.
                    fragment.switchPanel(1);
                }
            } else if (dto.statusTransacao == 2) {
                // Status 2 is reported as an already registered number in every mode and is logged
                // under the add event.
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
                fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
                Toast.makeText(fragment.getActivity(), "Telefone j\u00e1 cadastrado!", Toast.LENGTH_SHORT).show();
                fragment.switchPanel(1);
            } else if (dto.statusTransacao == 10) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
                fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
                // After logout the tab is reset to the first one and EntrarActivity is opened with
                // clear-top.
                fragment.activity.logout();
                fragment.activity.bottomNavigationBar.selectTab(0);
                fragment.activity.startActivityClearTop(EntrarActivity.class, null);
            } else if (dto.statusTransacao == 24) {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
                fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
                // Confirming the dialog relaunches Inicializacao through RestartActivityAction.
                // The panel is not switched here.
                DialogUtil.showDialogWithTitle(fragment.getActivity(), fragment.getString(R.string.msg_ops), fragment.getString(R.string.msg_precisamos_reiniciar), MessageType.ERROR, new RestartActivityAction(this));
            } else {
                // For any other status, remove and edit show a short toast with their error text.
                // Add only records status, message and event, and shows nothing.
                if (mode == 2) {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage(fragment.getString(R.string.msg_erro_remover_celular));
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_apagar_click), fragment.app.buildAnalyticsParams());
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_erro_remover_celular), Toast.LENGTH_SHORT).show();
                } else if (mode == 1) {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage(fragment.getString(R.string.msg_erro_alterar_celular));
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_alterar_click), fragment.app.buildAnalyticsParams());
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_erro_alterar_celular), Toast.LENGTH_SHORT).show();
                } else {
                    fragment.app.setStatus(fragment.getString(R.string.status_nok));
                    fragment.app.setErrorMessage(fragment.getString(R.string.msg_erro_adicionar_celular));
                    fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
                }
            }
        } else {
            // The error is logged under the add event whatever the mode.
            DialogUtil.showSimpleDialog(fragment.activity, fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            fragment.app.setErrorMessage(fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel));
            fragment.analytics.logEvent(fragment.getString(R.string.fb_event_celular_adicionar_click), fragment.app.buildAnalyticsParams());
        }
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }
}
