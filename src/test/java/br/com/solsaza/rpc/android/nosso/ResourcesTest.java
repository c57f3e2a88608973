/*
 * Inflates each layout in LAYOUTS under the app theme and checks that every listed id is found as
 * a view of the listed type, gathering all mismatches into one assertion. The first token of each
 * entry names the layout, and each later id:type pair is parsed, widened to a full class name and
 * tested with isInstance. A second test builds launcher, NFC and deep-link intents, with link()
 * for the URIs, and uses target() to read the name of the activity the manifest resolves each one
 * to.
 */
package br.com.solsaza.rpc.android.nosso;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout inflates with the views the code looks up in it, of the type it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    /** "layout id:Type ..." where a Type without a package is in android.widget (View: android.view). */
    static final String[] LAYOUTS = {
            "activity_compra_sms",
            "activity_entrar bt_entrar_sair:TextView login_facebook:com.facebook.login.widget.LoginButton",
            "activity_esqueci_senha bt_register_sair:TextView container:LinearLayout esqueci_senha_email_field:EditText nao_lembro_bt:Button progressBar:View register_back_bt:Button register_next_bt:Button",
            "activity_falha_log btn_enviar_email:Button btn_reiniciar_app:Button tv_descricao_falha:TextView",
            "activity_login bt_login_sair:TextView login_email_field:EditText login_password_field:EditText login_scroll:ScrollView",
            "activity_register bt_register_sair:TextView confirm_email:LinearLayout create_account_confirmation_email_field:EditText create_account_cpf_field:EditText create_account_date_field:EditText create_account_email_field:EditText create_account_msg_email_field:TextView create_account_name_field:EditText create_account_password_confirmation_field:EditText create_account_password_field:EditText create_account_phone_field:EditText eight_block_container:LinearLayout fifth_block_container:LinearLayout first_block_container:LinearLayout fourth_block_container:LinearLayout progressBar:View register_back_bt:Button register_next_bt:Button register_scroll:ScrollView second_block_container:LinearLayout seventh_block_container:LinearLayout sixth_block_container:LinearLayout third_block_container:LinearLayout",
            "activity_restaurar_senha bt_register_sair:TextView first_block_container:LinearLayout new_password_confirm_field:EditText new_password_field:EditText progressBar:View register_back_bt:Button register_next_bt:Button register_scroll:ScrollView second_block_container:LinearLayout third_block_container:LinearLayout tv_confirme_nova_senha:TextView tv_digite_nova_senha:TextView",
            "custom_dialog_avaliacao bt_dialog_avaliar:Button bt_dialog_avaliar_mais_tarde:Button bt_dialog_nao_avaliar:Button",
            "custom_dialog_leitura btn_dialog_digitar:Button iv_dialog_encoste_desencoste:ImageView pb_dialog_aguarde:ProgressBar pb_wait_leitura:ProgressBar tv_dialog_msg:TextView tv_dialog_ou:TextView",
            "custom_dialog_sms btn_dialog_ok:Button",
            "dialog_cpf_compra et_numero_cpf:EditText",
            "dialog_saldo bt_dialog_saldo_fechar:Button ll_recarga_disponivel_container:LinearLayout ll_recarga_disponivel_valores_container:LinearLayout ll_valor_container:LinearLayout tv_dialog_apelido:TextView tv_dialog_saldo_numero_bilhete:TextView tv_info_dialog_recarga:TextView",
            "dialog_telefone_compra et_numero_telefone:EditText",
            "dialog_transferencia bt_modal_tranferencia_alterar_entendi:Button iv_modal_tranferencia:ImageView tv_modal_tranferencia_titulo:TextView tv_modal_tranferencia_titulo_aux:TextView",
            "dialog_valor_minimo bt_modal_valor_minimo_alterar_valor:Button bt_modal_valor_minimo_mudar_forma:Button iv_modal_valor_minimo:ImageView tv_modal_valor_minimo_titulo:TextView",
            "fragment_atendimento bt_send_message:ImageButton ed_message:EditText lay_idle:View lay_rating_bar:LinearLayout lst_chat:ListView lst_response:ListView rating_bar:RatingBar spn_repostas:Spinner",
            "fragment_bilhete fl_home_recarga_monetaria:FrameLayout iv_home_atendimento:ImageView iv_home_como_funciona:ImageView iv_home_comprar_credito:ImageView iv_home_consultar_saldo:ImageView iv_home_switch_image:ImageView ll_bottom:LinearLayout ll_recarga_monetario:LinearLayout ll_titulo:LinearLayout tv_home_recarga_monetario:TextView tv_home_recarga_monetario_casas_dec:TextView tv_titulo:TextView",
            "fragment_celular fl_home_recarga_monetaria:FrameLayout iv_home_atendimento:ImageView iv_home_comprar_credito:ImageView iv_home_favoritos:ImageView iv_home_pedidos:ImageView iv_home_switch_image:ImageView ll_bottom:LinearLayout ll_recarga_monetario:LinearLayout ll_titulo:LinearLayout tv_home_recarga_monetario:TextView tv_home_recarga_monetario_casas_dec:TextView tv_titulo:TextView",
            "fragment_comprar aux_msg_digitar_valor:LinearLayout bt_bilhete_cadastrado_outro:Button bt_cnpj:RadioButton bt_cpf:RadioButton bt_decrement_valor_cota:Button bt_increment_valor_cota:Button bt_nao_salvar_cartao:RelativeLayout bt_numero_bilhete_sel_bilhete:ImageView bt_resumo_boleto_copiar:Button bt_resumo_transferencia_caixa_pedidos:Button bt_sel_cartoes_voltar:Button bt_sim_salvar_cartao:RelativeLayout bt_status_ack:Button bt_status_credito_debito_encontrar_pontos:Button bt_valor_recarga:Button btn_sair:LinearLayout digite_valor_bilhete:LinearLayout et_codigo_cartao:EditText et_dt_validade_cartao:EditText et_info_apelido_bilhete_apelido:EditText et_nome_cartao:EditText et_numero_cartao:EditText et_pagamento_transferencia_agencia:EditText et_pagamento_transferencia_cnpj:EditText et_pagamento_transferencia_conta:EditText et_pagamento_transferencia_cpf:EditText et_pagamento_transferencia_nome_titular:EditText fake_action_bar:LinearLayout form_codigo_cartao:RelativeLayout form_dados_cartao:RelativeLayout gv_bandeira_cartao:GridView gv_forma_pagamento:GridView gv_sel_banco:GridView gv_sel_carteira:GridView gv_sel_cartoes:GridView gv_sel_periodo:GridView gv_sel_utilizacao:GridView gv_valor_recarga:GridView info_apelido_bilhete:LinearLayout iv_codigo_cartao:ImageView iv_nao_salvar_cartao:ImageView iv_resumo_cartao_bandeira:ImageView iv_resumo_cartao_bandeira_sms:ImageView iv_resumo_transferencia_logo_banco:ImageView iv_sim_salvar_cartao:ImageView iv_status_ack:ImageView iv_status_credito_debito:ImageView iv_status_pedido_dispositivos:ImageView lay_salvar_cartao:LinearLayout ll_bilhete_cadastrado:LinearLayout ll_cartao_credito_cadastrado:LinearLayout ll_pontos_proximos:LinearLayout ll_pontos_proximos_container_locais:LinearLayout ll_resumo_transferencia_codigo_op:LinearLayout numero_bilhete:EditText pagamento_debito_web:LinearLayout pagamento_transferencia:LinearLayout progressbar_container:LinearLayout radio_group_cpf_cnpj:RadioGroup register_back_bt:Button register_next_bt:Button register_scroll:ScrollView resumo_boleto:RelativeLayout resumo_cartao:RelativeLayout resumo_transferencia:RelativeLayout rl_preview_next:RelativeLayout rl_resumo_sms:RelativeLayout rootLayout:RelativeLayout sel_banco:LinearLayout sel_bandeira_cartao:LinearLayout sel_bilhete:LinearLayout sel_bilhete_aux:RelativeLayout sel_bilhete_aux_confirm:ImageView sel_bilhete_cadastrado:LinearLayout sel_bilhete_cadastrado_titulo:TextView sel_bilhete_cartoes:LinearLayout sel_bilhete_cartoes_titulo:TextView sel_bilhete_titulo:TextView sel_cartao_cadastrado:LinearLayout sel_carteira:LinearLayout sel_forma_pagamento:LinearLayout sel_periodo:LinearLayout sel_utilizacao:LinearLayout sel_valor_bilhete:LinearLayout sel_valor_cota:LinearLayout status_ack:LinearLayout status_credito_debito:LinearLayout titulo_selecao_bandeira_cartao:TextView tvQtdCota:TextView tv_cartao_cadastrado_titulo:TextView tv_form_titulo:TextView tv_info_apelido_bilhete_titulo:TextView tv_max_min_valor_recarga:TextView tv_msg_como_funciona:TextView tv_msg_como_funciona_cotas:TextView tv_msg_como_funciona_titulo:TextView tv_msg_como_funciona_titulo_cotas:TextView tv_msg_valor_recarga:TextView tv_pagamento_transferencia_titulo:TextView tv_pontos_proximos_aviso:TextView tv_resumo_boleto_bilhete_unico:TextView tv_resumo_boleto_info_email:TextView tv_resumo_boleto_numero:TextView tv_resumo_boleto_taxa_conveniencia:TextView tv_resumo_boleto_tipo_recarga:TextView tv_resumo_boleto_titulo_bilhete_unico:TextView tv_resumo_boleto_valor_recarga:TextView tv_resumo_boleto_valor_total:TextView tv_resumo_cartao_bilhete_unico:TextView tv_resumo_cartao_numero:TextView tv_resumo_cartao_numero_sms:TextView tv_resumo_cartao_taxa_conveniencia:TextView tv_resumo_cartao_tipo_recarga:TextView tv_resumo_cartao_titulo_bilhete_unico:TextView tv_resumo_cartao_titulo_numero:TextView tv_resumo_cartao_valor_recarga:TextView tv_resumo_cartao_valor_total:TextView tv_resumo_pagamento_bilhete_unico:TextView tv_resumo_pagamento_bilhete_unico_sms:TextView tv_resumo_pagamento_forma_pagamento:TextView tv_resumo_pagamento_forma_pagamento_sms:TextView tv_resumo_pagamento_msg_enviamos_sms:TextView tv_resumo_pagamento_pedido_sms:TextView tv_resumo_pagamento_status:TextView tv_resumo_pagamento_taxa_conveniencia:TextView tv_resumo_pagamento_taxa_conveniencia_sms:TextView tv_resumo_pagamento_valor_recarga:TextView tv_resumo_pagamento_valor_recarga_sms:TextView tv_resumo_pagamento_valor_total:TextView tv_resumo_pagamento_valor_total_sms:TextView tv_resumo_transferencia_agencia:TextView tv_resumo_transferencia_banco:TextView tv_resumo_transferencia_bilhete_unico:TextView tv_resumo_transferencia_conta:TextView tv_resumo_transferencia_info:TextView tv_resumo_transferencia_status:TextView tv_resumo_transferencia_taxa_conveniencia:TextView tv_resumo_transferencia_tipo_recarga:TextView tv_resumo_transferencia_titulo_bilhete_unico:TextView tv_resumo_transferencia_valor:TextView tv_resumo_transferencia_valor_recarga:TextView tv_resumo_transferencia_valor_total:TextView tv_sel_utilizacao_titulo:TextView tv_status_ack:TextView tv_status_credito_debito_info:TextView tv_status_credito_debito_pedido:TextView tv_titulo_form_codigo_cartao:TextView tv_titulo_resumo_boleto:TextView tv_titulo_resumo_info:TextView tv_titulo_resumo_transferencia_pedido:TextView tv_titulo_salvar_cartao:TextView tv_valor_bilhete_titulo:TextView tv_valor_cota_titulo:TextView valor_recarga:EditText vl_cota:TextView wv_pagamento_debito_web:android.webkit.WebView",
            "fragment_comprar_celular aux_msg_digitar_valor:LinearLayout bt_agenda_contatos:Button bt_celular_cadastrado_outro:Button bt_cnpj:RadioButton bt_cpf:RadioButton bt_nao_salvar_cartao:RelativeLayout bt_resumo_boleto_copiar:Button bt_resumo_transferencia_caixa_pedidos:Button bt_sim_salvar_cartao:RelativeLayout bt_status_ack:Button btn_sair:LinearLayout digite_valor_celular:LinearLayout et_codigo_cartao:EditText et_dt_validade_cartao:EditText et_info_apelido_celular_apelido:EditText et_nome_cartao:EditText et_numero_cartao:EditText et_pagamento_transferencia_agencia:EditText et_pagamento_transferencia_cnpj:EditText et_pagamento_transferencia_conta:EditText et_pagamento_transferencia_cpf:EditText et_pagamento_transferencia_nome_titular:EditText fake_action_bar:LinearLayout form_codigo_cartao:RelativeLayout form_dados_cartao:RelativeLayout gv_bandeira_cartao:GridView gv_forma_pagamento:GridView gv_sel_banco:GridView gv_sel_operadora:GridView gv_valor_recarga:GridView info_apelido_celular:LinearLayout iv_codigo_cartao:ImageView iv_nao_salvar_cartao:ImageView iv_resumo_boleto_operadora_celular:ImageView iv_resumo_cartao_bandeira:ImageView iv_resumo_cartao_bandeira_sms:ImageView iv_resumo_cartao_operadora_celular:ImageView iv_resumo_transferencia_logo_banco:ImageView iv_resumo_transferencia_operadora_celular:ImageView iv_sim_salvar_cartao:ImageView iv_status_ack:ImageView iv_status_credito_debito:ImageView lay_salvar_cartao:LinearLayout ll_cartao_credito_cadastrado:LinearLayout ll_celular_cadastrado:LinearLayout ll_resumo_transferencia_codigo_op:LinearLayout numero_celular:EditText pagamento_debito_web:LinearLayout pagamento_transferencia:LinearLayout progressbar_container:LinearLayout radio_group_cpf_cnpj:RadioGroup register_back_bt:Button register_next_bt:Button register_scroll:ScrollView resumo_boleto:RelativeLayout resumo_cartao:RelativeLayout resumo_transferencia:RelativeLayout rl_preview_next:RelativeLayout rl_resumo_sms:RelativeLayout rootLayout:RelativeLayout sel_banco:LinearLayout sel_bandeira_cartao:LinearLayout sel_cartao_cadastrado:LinearLayout sel_celular:LinearLayout sel_celular_cadastrado:LinearLayout sel_celular_cadastrado_titulo:TextView sel_celular_titulo:TextView sel_forma_pagamento:LinearLayout sel_operadora:LinearLayout sel_valor_celular:LinearLayout status_ack:LinearLayout status_credito_debito:LinearLayout titulo_selecao_bandeira_cartao:TextView tv_cartao_cadastrado_titulo:TextView tv_form_titulo:TextView tv_info_apelido_celular_titulo:TextView tv_max_min_valor_recarga:TextView tv_msg_valor_recarga:TextView tv_pagamento_transferencia_titulo:TextView tv_resumo_boleto_celular:TextView tv_resumo_boleto_info_email:TextView tv_resumo_boleto_numero:TextView tv_resumo_boleto_taxa_conveniencia:TextView tv_resumo_boleto_titulo_celular:TextView tv_resumo_boleto_valor_recarga:TextView tv_resumo_boleto_valor_total:TextView tv_resumo_cartao_celular:TextView tv_resumo_cartao_numero:TextView tv_resumo_cartao_numero_sms:TextView tv_resumo_cartao_taxa_conveniencia:TextView tv_resumo_cartao_titulo_celular:TextView tv_resumo_cartao_titulo_numero:TextView tv_resumo_cartao_valor_recarga:TextView tv_resumo_cartao_valor_total:TextView tv_resumo_pagamento_celular:TextView tv_resumo_pagamento_celular_sms:TextView tv_resumo_pagamento_forma_pagamento:TextView tv_resumo_pagamento_forma_pagamento_sms:TextView tv_resumo_pagamento_msg_enviamos_sms:TextView tv_resumo_pagamento_pedido_sms:TextView tv_resumo_pagamento_status:TextView tv_resumo_pagamento_taxa_conveniencia:TextView tv_resumo_pagamento_taxa_conveniencia_sms:TextView tv_resumo_pagamento_valor_recarga:TextView tv_resumo_pagamento_valor_recarga_sms:TextView tv_resumo_pagamento_valor_total:TextView tv_resumo_pagamento_valor_total_sms:TextView tv_resumo_transferencia_agencia:TextView tv_resumo_transferencia_banco:TextView tv_resumo_transferencia_celular:TextView tv_resumo_transferencia_conta:TextView tv_resumo_transferencia_info:TextView tv_resumo_transferencia_status:TextView tv_resumo_transferencia_taxa_conveniencia:TextView tv_resumo_transferencia_tipo_recarga:TextView tv_resumo_transferencia_titulo_celular:TextView tv_resumo_transferencia_valor:TextView tv_resumo_transferencia_valor_recarga:TextView tv_resumo_transferencia_valor_total:TextView tv_status_ack:TextView tv_status_credito_debito_info:TextView tv_status_credito_debito_pedido:TextView tv_titulo_form_codigo_cartao:TextView tv_titulo_resumo_boleto:TextView tv_titulo_resumo_info:TextView tv_titulo_resumo_transferencia_pedido:TextView tv_titulo_salvar_cartao:TextView tv_valor_celular_titulo:TextView valor_recarga:EditText wv_pagamento_debito_web:android.webkit.WebView",
            "fragment_confirmar bt_cancela_imagem:Button bt_enviar_imagem:Button iv_confirm:ImageView",
            "fragment_contatos bt_entrar_sair:TextView bt_numero_fav:Button",
            "fragment_dialog_wait",
            "fragment_menu_mais avatar_f:ImageView avatar_f_2:View avatar_f_3:View avatar_f_4:View avatar_image:ImageView avatar_m:View avatar_m_2:View avatar_m_3:View avatar_m_4:View avatar_mask:ImageView avatar_overlay_container:RelativeLayout close_avatar_bt:TextView lay_usuario:RelativeLayout lst_menu_zona_azul:ListView tv_editar_cadastro:View tv_nome_usuario:TextView",
            "fragment_meus_cartoes bt_entrar_sair:TextView bt_meus_cartoes_principal_adicionar:Button bt_meus_cartoes_proximo:Button bt_meus_cartoes_voltar:Button et_cartoes_alterar_excluir_apelido:EditText et_cartoes_alterar_excluir_numero:EditText lv_meus_cartoes_principal_lista:ListView meus_cartoes_alterar_excluir:LinearLayout meus_cartoes_principal:LinearLayout tv_cartoes_alterar_excluir_titulo_apelido:TextView tv_cartoes_alterar_excluir_titulo_numero:TextView tv_info_cartoes:TextView tv_meus_cartoes_principal_titulo:TextView",
            "fragment_meus_telefones bt_entrar_sair:TextView bt_meus_telefones_principal_adicionar:Button bt_meus_telefones_proximo:Button bt_meus_telefones_voltar:Button et_telefones_alterar_excluir_apelido:EditText et_telefones_alterar_excluir_numero:EditText gv_sel_operadora:GridView lv_meus_telefones_principal_lista:ListView meus_telefones_alterar_excluir:LinearLayout meus_telefones_principal:FrameLayout sel_operadora:LinearLayout tv_telefones_alterar_excluir_titulo_apelido:TextView tv_telefones_alterar_excluir_titulo_numero:TextView",
            "fragment_navegador wv_web_browser:android.webkit.WebView",
            "fragment_notificacao btn_limpar_notification:LinearLayout btn_sair:LinearLayout lst_notificacao:android.support.v7.widget.RecyclerView tv_empty_notificacao:TextView",
            "fragment_recibo bt_login_sair:TextView bt_recibo_comprar_creditos:Button bt_recibo_email:Button tv_recibo_recibo:TextView",
            "fragment_saldo bt_saldo_comprar_creditos:Button bt_saldo_validar_creditos:Button btn_recibo:Button ll_rec_realizada:LinearLayout ln_vc_tv_extrato:TextView ln_vc_tv_valor:TextView ln_vt_ve_tv_extrato:TextView ln_vt_ve_tv_valor:TextView tv_numero_logico:TextView",
            "fragment_saldo_prodata bt_saldo_comprar_creditos:Button bt_saldo_validar_creditos:Button btn_recibo:Button ll_rec_realizada:LinearLayout ln_saldo_prodata_container:LinearLayout ln_vc_tv_extrato:TextView ln_vc_tv_valor:TextView ln_vt_ve_tv_extrato:TextView ln_vt_ve_tv_valor:TextView tv_numero_logico:TextView",
            "fragment_saldo_temporal bt_saldo_comprar_creditos:Button bt_saldo_validar_creditos:Button btn_recibo:Button ll_carteira_1:LinearLayout ll_carteira_2:LinearLayout ll_rec_realizada:LinearLayout ln_vc_tv_extrato:TextView ln_vc_tv_valor:TextView ln_ve_tv_extrato:TextView ln_ve_tv_valor:TextView ln_vt_tv_extrato:TextView ln_vt_tv_valor:TextView tv_carteira_cota_1:TextView tv_carteira_cota_2:TextView tv_carteira_titulo_1:TextView tv_carteira_titulo_2:TextView tv_carteira_vencimento_1:TextView tv_carteira_vencimento_2:TextView tv_numero_logico:TextView",
            "fragment_status_login bt_nao_recebi_email:Button create_account_msg_email_field:TextView status_block_container:LinearLayout",
            "home_celular tv_home_IdTerminal:TextView",
            "home_prodata_novo bottom_navigation_bar:com.ashokvarma.bottomnavigation.BottomNavigationBar tv_home_IdTerminal:TextView",
            "home_snfc bottom_navigation_bar:com.ashokvarma.bottomnavigation.BottomNavigationBar tv_home_IdTerminal:TextView",
            "home_sp_trans_novo bottom_navigation_bar:com.ashokvarma.bottomnavigation.BottomNavigationBar tv_home_IdTerminal:TextView",
            "inicializacao tv_inicializacao_versao:TextView tv_tarja_ambiente:TextView",
            "item_celulares_cadastrados iv_celular_cadastrado:ImageView tv_celular_cadastrado_apelido:TextView tv_celular_cadastrado_numero:TextView",
            "item_contatos ll_contato_selecionado:LinearLayout nome_contato:TextView tel_contato:TextView",
            "item_dialog_saldo tv_prodata_aplicacao:TextView tv_prodata_saldo_valor:TextView tv_titulo_data_saldo:TextView",
            "item_dialog_saldo_recarga divider:View tv_prodata_recarga_aplicacao:TextView tv_prodata_recarga_saldo:TextView",
            "item_griview_image iv_item_grid:ImageView",
            "item_list_atendimento lay_balon:RelativeLayout tv_hour:TextView tv_message:TextView",
            "item_list_atendimento_image iv_message:ImageView lay_balon:RelativeLayout tv_hour:TextView",
            "item_list_menu iv_icon_menu:ImageView tv_notification_badge:TextView tv_titulo_menu:TextView",
            "item_list_notificacao notificacao_pin:ImageView rl_container_notificacao:RelativeLayout tv_data_notification:TextView tv_mensagem_notificacao:TextView tv_titulo_notificacao:TextView undo_button:TextView",
            "item_list_one_image_two_text tv_one_image_two_text_center:TextView tv_one_image_two_text_right:TextView",
            "item_list_response_atendimento cbResponse:CheckBox",
            "item_list_two_image_one_text iv_two_image_one_text_left:View iv_two_image_one_text_left:ImageView iv_two_image_one_text_right:ImageView tv_two_image_one_text_center:TextView",
            "item_meu_saldo bt_meus_cartoes_alterar:Button bt_meus_cartoes_apagar:Button bt_meus_cartoes_comprar:LinearLayout bt_ver_saldo:LinearLayout tv_meus_cartoes_apelido:TextView tv_meus_cartoes_numero:TextView",
            "item_meus_cartoes bt_meus_cartoes_alterar:Button bt_meus_cartoes_apagar:Button bt_meus_cartoes_comprar:LinearLayout tv_meus_cartoes_apelido:TextView tv_meus_cartoes_numero:TextView",
            "item_meus_telefones bt_meus_telefones_alterar:Button bt_meus_telefones_apagar:Button bt_meus_telefones_comprar:LinearLayout iv_meus_telefones_favoritos:ImageView tv_meus_telefones_apelido:TextView tv_meus_telefones_numero:TextView",
            "item_pontos_proximos tv_pontos_proximos_descricao:TextView tv_pontos_proximos_distancia:TextView tv_pontos_proximos_endereco:TextView",
            "item_value_recarga tv_cifra_valor_recarga:TextView tv_valor_recarga:TextView",
            "layout_finaliza_cadastro",
            "layout_saldo_prodata divider:View tv_prodata_aplicacao:TextView tv_prodata_saldo:TextView",
            "layout_status_cadastro",
            "solicita_email edt_solicita_email_email:EditText",
    };

    /**
     * Faults from every layout are gathered before the single assertion, so one run lists every
     * missing or mistyped view instead of stopping at the first. The throws clause lets a
     * Class.forName failure escape and fail the test directly.
     */
    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception
    {
        // Wrapping the application context in AppTheme lets theme attribute references inside the
        // layouts resolve as they would in a themed activity. Without it, views that read such
        // attributes can fail to inflate.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The inflater keeps the themed context, so every inflated view sees AppTheme.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each fault is one line: "layout: exception" for a layout that would not inflate, or
        // "layout/id: found" for a missing or mistyped view.
        StringBuilder faults = new StringBuilder();
        // Entries are handled in table order, and a layout that fails does not stop the later
        // ones.
        for (String line : LAYOUTS)
        {
            // For example, "activity_login login_scroll:ScrollView ..." gives parts[0] =
            // "activity_login", then one id:type pair per later part.
            String[] parts = line.split(" ");
            View root;
            // Only inflation is guarded; errors in the lookups below are not caught here.
            try
            {
                // A layout name the resources lack resolves to 0, and inflation then fails with a
                // runtime exception that is caught below. A null parent inflates the layout on its
                // own, so only the view tree is checked here, not layout parameters from a parent.
                root = inflater.inflate(context.getResources().getIdentifier(parts[0], "layout", context.getPackageName()), null);
            } catch (RuntimeException e)
            {
                // The layout name and exception text are recorded, and that layout's pairs are
                // skipped because there is no tree to search.
                faults.append(parts[0]).append(": ").append(e).append('\n');
                continue;
            }
            // Index 0 is the layout name, so the pairs start at 1.
            for (int i = 1; i < parts.length; i++)
            {
                // The id is everything before the first colon. With no colon, indexOf gives -1,
                // substring throws, and the test aborts.
                String id = parts[i].substring(0, parts[i].indexOf(':'));
                // The type is everything after that first colon; for example,
                // "wv_web_browser:android.webkit.WebView" gives "android.webkit.WebView".
                String type = parts[i].substring(id.length() + 1);
                // "View" becomes android.view.View, a name with a dot is used as it is, and any
                // other bare name gets the android.widget. prefix, so "ScrollView" becomes
                // android.widget.ScrollView.
                type = type.equals("View") ? "android.view.View" : type.contains(".") ? type : "android.widget." + type;
                // findViewById searches the root and all its descendants, so an id on a deeply
                // nested view still counts.
                View found = root.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
                // isInstance accepts subclasses, so a view inflated as a subclass of the listed
                // type passes, and a "View" pair only checks that the view is present.
                // Class.forName throws for a type name it cannot load, which fails the test
                // instead of adding a fault.
                if (found == null || !Class.forName(type).isInstance(found))
                {
                    // found prints as null when the id is absent, or as the view's own toString,
                    // which starts with its actual class name, when the type is wrong.
                    faults.append(parts[0]).append('/').append(id).append(": ").append(found).append('\n');
                }
            }
        }
        // Comparing against the empty string makes the failure message show the whole fault list.
        assertEquals("", faults.toString());
    }

    /**
     * Each intent is resolved against the app's manifest with resolveActivity, and the test
     * compares the class name of the activity that comes back.
     */
    @Test
    public void launcherNfcAndLinksOpenTheirScreens()
    {
        // Shared package prefix of the expected activity class names.
        String activities = "br.com.solsaza.rpc.android.core.activities.";
        // Limiting the launcher intent to this app's package keeps launcher activities of other
        // packages out of the match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher, the NFC action and the rpccampanha link all resolve to Inicializacao.
        assertEquals(activities + "Inicializacao", target(main));
        // Only the NFC action is set on this intent, with no category, data or package.
        assertEquals(activities + "Inicializacao", target(new Intent("android.nfc.action.TECH_DISCOVERED")));
        // All links use the nosso scheme and differ in their host, which selects the screen.
        assertEquals(activities + "Inicializacao", target(link("nosso://rpccampanha/verao")));
        // The ativacao host resolves to DeepLinkActivity.
        assertEquals(activities + "DeepLinkActivity", target(link("nosso://ativacao/ana@exemplo.com")));
        // The restaurarsenha host resolves to RestaurarSenhaActivity.
        assertEquals(activities + "RestaurarSenhaActivity", target(link("nosso://restaurarsenha/abc123")));
        // The comprasms host resolves to CompraSmsActivity.
        assertEquals(activities + "CompraSmsActivity", target(link("nosso://comprasms/tok9")));
    }

    /**
     * Builds a VIEW intent for the URI with the BROWSABLE category. Filter matching requires every
     * category of the intent to be declared in the filter, so only filters that declare BROWSABLE
     * can match.
     */
    private static Intent link(String uri)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /**
     * Returns the fully qualified class name of the resolved activity, or null when nothing
     * matches, so a missing filter shows up as an expected-versus-null failure rather than a
     * NullPointerException.
     */
    private static String target(Intent intent)
    {
        // Flags 0 leave out MATCH_DEFAULT_ONLY, so a filter does not need the DEFAULT category to
        // match.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }
}
