/*
 * Drives a step-by-step recharge purchase for a transport card: pick a product, an amount, a
 * payment group, then a bank or card brand, then card or account data and a summary. A product
 * query through the service client fills the shared response object, and onProdutosCarregados or
 * restaurarUltimaCompra copies its lists into the keyed maps. The grid click handlers look up
 * those maps, write the chosen ids and amounts into requestCompra, and call showView. showView
 * builds the next screen and appends it with addStep, and showStep(currentIndex) then displays it.
 * The maps must be filled before any grid click, and amounts are kept in hundredths of the
 * currency unit and divided by 100 only for display.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ImageAdapterGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.adapter.TextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestCompraPedidoEcommerceDTO;
import br.com.solsaza.rpc.android.core.enums.Bank;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.CpfCnpjUtil;
import br.com.solsaza.rpc.android.core.util.DocumentValidator;
import br.com.solsaza.rpc.android.core.util.MaskUtils;
import br.com.solsaza.rpc.android.core.util.MaskWatcher;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import java.text.NumberFormat;

/**
 * Binds the generic purchase flow of CompraBaseFragment to an order request DTO, the full product
 * query response and its product DTO. The fields and helpers used throughout (maps, layouts,
 * requestCompra, showStep, addStep) come from that base class.
 */
public class CompraProdataFragment extends
		CompraBaseFragment<RequestCompraPedidoEcommerceDTO, ProdataConsultaProdutoCompletoResponseDTO, ProdutoCompletoDTO> {

	/**
	 * Função que recebe o evento do clique em um item da grade de produtos.
	 * Selecionando-o.
	 */
	void onProdutoItemClick(AdapterImageSelectGv gv, AdapterView<?> parent, View view, int position, long id) {
		// The tile id is a product id. onProdutosCarregados adds a tile only when produtosRecarga
		// contains that key, so this lookup finds the product behind the tile.
		tipoUsuarioSelecionado = adaptersCartao.get(position).getIdItem();
		produto = produtosRecarga.get(tipoUsuarioSelecionado);

		// The grid adapter is marked first and then notified, so the highlight is redrawn on the
		// tapped tile.
		gv.setSelected(position);

		gv.notifyDataSetChanged();
		// showView fills the amount grid and appends it as a step, and showStep(currentIndex) then
		// shows it. Every handler that advances the flow ends with this same pair.
		showView(layoutSelValorBilhete);
		showStep(currentIndex);
	}

	@Override
	protected void onCartaoLoaded(CartaoTransporteDTO cartao) {
		// Overwrites the loaded card's number with the one already in the request, so the rest of
		// the flow keeps the number the user chose.
		cartao.numeroCartao = requestCompra.numeroCartao;

	}

	@Override
	protected void loadNumeroBilhete(Bundle savedInstanceState) {
		// Requires fragment arguments carrying "NUMERO_BILHETE". The value goes into the request
		// as well as the selected-number field, so both start in step.
		numeroCartaoSelecionado = getArguments().getString("NUMERO_BILHETE");
		requestCompra.numeroCartao = numeroCartaoSelecionado;
	}

	@Override
	protected boolean validateValorRecarga() {
		if (campoValorRecarga.getText().toString().length() > 0) {
			Integer.parseInt(tvQtdCota.getText().toString());

			// Strips every comma and dot before parsing, so the typed decimals become hundredths.
			// For example, "12,50" becomes "1250", which is 1250, and "1.234,56" becomes 123456.
			int número = (int) Double.parseDouble(campoValorRecarga.getText().toString()
					.replaceAll("[,.]", ""));
			Bundle bundle = new Bundle();
			bundle.putString("valorRecarga", campoValorRecarga.getText().toString());

			requestCompra.valor = número;
			return true;
		} else {
			// An empty amount field only shows the error dialog and returns false, so
			// requestCompra.valor keeps its previous value.
			DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_erro_valor_vazio),
					MessageType.ERROR);
			return false;
		}

	}

	@Override
	public boolean validateBilhete() {
		// Only whitespace is removed, so the mask's dots and hyphen count towards the length.
		int tamanhoNumeroBilhete = campoNumeroBilhete.getText().toString().replaceAll("[\\s]", "")
				.length();
		if (tamanhoNumeroBilhete == 0) {
			DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_bihete_unico_vazio,
					getResources().getString(R.string.cartao)), MessageType.ERROR);
			return false;
		} else if (tamanhoNumeroBilhete < 16) {
			DialogUtil.showSimpleDialog(getActivity(),
					getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
			return false;
		} else {
			// Stores the masked text, separators included, both in the selection and in the
			// request, before the registration check runs. A number that later fails the check is
			// therefore still left in the request.
			numeroCartaoSelecionado = campoNumeroBilhete.getText().toString();
			requestCompra.numeroCartao = numeroCartaoSelecionado;

			if (DocumentValidator.isValidRegistration(numeroCartaoSelecionado)) {
				return true;
			} else {
				DialogUtil.showSimpleDialog(getActivity(),
						getString(R.string.bilhete_error, getString(R.string.cartao)),
						MessageType.ERROR);
				return false;
			}
		}
	}

	public void onProdutosCarregados() {

		// All four maps are emptied before refilling, so a second query result does not mix with
		// entries from an earlier one.
		produtosRecarga.clear();
		bancosMap.clear();
		grupoFormaPagamentoMap.clear();
		formasPagamento.clear();

		updateProgressBar(1);
		for (ProdutoCompletoDTO p : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaProdutos) {
			// Products are keyed by id. Duplicate ids keep the last product, and the key then
			// matches the tile ids built below.
			produtosRecarga.put(p.id, p);
		}

		for (ConfiguracaoFormaPagamento p : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaFormaPagamento) {

			// Maps a payment group to one forma id. When several formas share a group, the last
			// one in the list wins, and that forma is what onFormaItemClick picks for the group.
			grupoFormaPagamentoMap.put(p.idGrupoFormaPagamento, p.idFormaPagamento);
			formasPagamento.put(p.idFormaPagamento, p);
		}

		for (Banco b : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaBancos) {
			bancosMap.put(b.id, b);
		}

		// With two or more distinct products the user chooses through the tile grid. With one, the
		// product is chosen without asking.
		if (produtosRecarga.size() > 1) {
			adaptersCartao.clear();

			// Both tile ids come from the application type. A product whose id is neither the min
			// value, the max value nor 3 never gets a tile.
			if (produtosRecarga.containsKey(app.getApplicationType().getMinValue())) {
				// The second argument becomes the tile id, which onProdutoItemClick uses as the
				// key into produtosRecarga.
				adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_comum, null), app.getApplicationType().getMinValue()));
			}
			// The second tile uses the max-value id when that product exists and falls back to id
			// 3 otherwise. The same id is then the key that onProdutoItemClick uses.
			if (produtosRecarga.containsKey(app.getApplicationType().getMaxValue()) || produtosRecarga.containsKey(3)) {
				adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_estudante, null),
						produtosRecarga.containsKey(app.getApplicationType().getMaxValue())
								? app.getApplicationType().getMaxValue() : 3));
			}

			showView(layoutSelCarteira);
		} else {
			// The response must carry at least one product, because next() on an empty key set
			// throws NoSuchElementException.
			tipoUsuarioSelecionado = produtosRecarga.keySet().iterator().next();
			requestCompra.quantidade = 1;
		}

		// Checks the raw list size, not the map size. A single product is set directly and the
		// flow jumps to the amount step.
		if (((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaProdutos.size() == 1) {
			produto = ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaProdutos
					.get(0);
			showView(layoutSelValorBilhete);
		}
		showStep(currentIndex);

	}

	void onValorItemClick(TextoValorAdapter gv, AdapterView<?> parent, View view, int position,
			long id) {
		gv.setSelected(position);
		gv.notifyDataSetChanged();
		showView(layoutSelFormaPagamento);
		showStep(currentIndex);
		// Tile text is in whole units and the request holds hundredths: "30" becomes 3000. It is
		// written after showView, but the limit checks that read it only run later, in the payment
		// handlers.
		requestCompra.valor = Integer.parseInt(adaptersArray[position].getValor()) * 100;
	}

	public Callback<ProdataConsultaProdutoCompletoResponseDTO> createConsultaCallback() {
		// Used by iniciarRecargaRapida, so the quick-repeat query result is handled by
		// ConsultaProdutoCallback with this fragment as its target.
		return new ConsultaProdutoCallback(this);
	}

	/**
	 * Função que recebe o evento do clique em um item da grade de forma de
	 * pagamentos. Selecionando-o.
	 */
	void onFormaItemClick(AdapterImageSelectGv gv, AdapterView<?> parent, View view, int position,
			long id) {
		// The tile id is a payment group id (6, 3, 5 or 4, as added in showView). It is resolved
		// to the group's forma configuration through grupoFormaPagamentoMap.
		int idGrupoSelecioanda = adaptersBanco.get(position).getIdItem();
		formaPagamentoSelecionada = formasPagamento.get(grupoFormaPagamentoMap.get(idGrupoSelecioanda));
		// A forma that carries an informative message shows it before any limit check, even when
		// the limit check then keeps the flow on this step.
		if (formaPagamentoSelecionada.mensagemInformativa != null) {

			DialogUtil.showSimpleDialog(getActivity(), formaPagamentoSelecionada.mensagemInformativa,
					MessageType.INFO);
		}

		String tipoAnalytics = null;
		// Every case checks the forma's own range first. For example, with valorMinimo 1500 and a
		// valor of 1000, only the minimum dialog appears and no new step is added. Only an amount
		// inside the range advances the flow.
		switch (idGrupoSelecioanda) {
		case 4:
			tipoAnalytics = getString(R.string.tipo_pag_debito);
			if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {
				// This writes to the shared configuration object held in formasPagamento, so the new
				// description stays on that forma for every later use.
				formaPagamentoSelecionada.descricaoForma = "cartão de Débito";
				showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
			} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
				formaPagamentoSelecionada.descricaoForma = "cartão de Débito";
				showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
			} else {
				// The card form titles, hint, brand title and summary labels are filled with the
				// debit wording here, before the brand step is shown.
				tituloFormCartao.setText(getString(R.string.titulo_form_dados_cartao, "DÉBITO"));
				campoNumeroCartao.setHint(getString(R.string.hint_field_numero_cartao_pagamento,
						"DÉBITO"));
				tituloBandeira.setText(getString(R.string.titulo_sel_bandeira_cartao, "Débito"));
				tvResumoCartaoTituloNumero.setText(getString(R.string.titulo_resumo_numero_cartao,
						"Débito"));
				tvResumoPagamentoForma.setText("Débito");
				showView(layoutSelBandeira);
				showStep(currentIndex);
			}
			break;
		case 6:
			tipoAnalytics = getString(R.string.tipo_pag_credito);
			if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {

				formaPagamentoSelecionada.descricaoForma = "cartão de Crédito";
				showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
			} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
				formaPagamentoSelecionada.descricaoForma = "cartão de Crédito";
				showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
			} else {

				// Credit with saved cards goes to the saved-card list, which also offers another
				// card. Without saved cards it goes straight to the brand choice.
				if (((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes.size() > 0) {
					showView(layoutSelCartaoCadastrado);

				} else {
					showView(layoutSelBandeira);
				}
				tituloFormCartao.setText(getString(R.string.titulo_form_dados_cartao, "CRÉDITO"));
				campoNumeroCartao.setHint(getString(R.string.hint_field_numero_cartao_pagamento,
						"CRÉDITO"));
				tituloBandeira.setText(getString(R.string.titulo_sel_bandeira_cartao, "Crédito"));
				tvResumoCartaoTituloNumero.setText(getString(R.string.titulo_resumo_numero_cartao,
						"Crédito"));
				tvResumoPagamentoForma.setText("Crédito");

				showStep(currentIndex);

			}
			break;
		case 5:
			tipoAnalytics = getString(R.string.tipo_pag_transferencia);
			if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {
				showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
			} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
				showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
			} else {
				showView(layoutSelBanco);
				showStep(currentIndex);
			}
			break;
		case 3:
			tipoAnalytics = getString(R.string.tipo_pag_boleto);
			if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {
				showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
			} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
				showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
			} else {

				// Boleto has no further screen here: the payment is submitted at once unless
				// precisaCpf() reports that a CPF is still needed.
				if (!precisaCpf()) {
					submitPagamento();
				}

			}
			break;
		}
		// The grid only holds groups 3 to 6, so the analytics label is always one of the four
		// cases. It is recorded even when a limit dialog stopped the step.
		app.setExtraData(tipoAnalytics);
		gv.setSelected(position);
		gv.notifyDataSetChanged();
	}

	@Override
	protected void carregarProdutos() {

		// Despite its name, saves the finished purchase so a later quick recharge can repeat it.
		// The values written here are read back by iniciarRecargaRapida and restaurarUltimaCompra.
		app.getAppPreferences().putBooleanPreference(
				"IS_CARTAO_CREDITO_SALVO",
				((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes.size() > 0);
		app.getUserInitData().ultimoValor = requestCompra.valor;
		app.getUserInitData().ultimaFormaPagamento = formaPagamentoSelecionada.idFormaPagamento;
		// produto and formaPagamentoSelecionada must already be set, because both are dereferenced
		// here.
		app.getUserInitData().codigoProdutoParceiro = ((ProdutoCompletoDTO) produto).id;

		// A fresh transport card DTO is built from the request, so the saved last card holds
		// number, type and nickname as strings.
		CartaoTransporteDTO cartao = new CartaoTransporteDTO();
		cartao.numeroCartao = String.valueOf(requestCompra.numeroCartao);
		cartao.idTipoCartao = String.valueOf(requestCompra.idTipoCartao);
		cartao.apelido = requestCompra.apelidoCartao;
		app.getUserInitData().ultimoCartaoTransporte = cartao;
		app.getUserInitData().ultimoGrupoFormaPagamento = formaPagamentoSelecionada.idGrupoFormaPagamento;
		// clearState runs last, after every value has been copied out of the current request.
		compraActivity.clearState();
	}

	void onBancoItemClick(AdapterImageColorSelectGv gv, AdapterView<?> parent, View view,
			int position, long id) {
		gv.setSelected(position);
		gv.notifyDataSetChanged();

		// The tile id is the bank id used as the key in bancosMap. showView only adds tiles for
		// ids 1 to 5, which are the cases below.
		int idItem = adaptersBancos.get(position).getIdItem();
		bancoSelecionado = bancosMap.get(idItem);

		String mensagem = bancoSelecionado.mensagemInformativa;
		if (mensagem != null) {

			DialogUtil.showSimpleDialog(getActivity(), mensagem, MessageType.INFO);
		}

		// Each case sets the titles, logo and summary bank line, and chooses which document fields
		// and the code block are visible. It also sets bancoTransferencia, whose masks and digit
		// counts are applied further down.
		switch (idItem) {
		case 1:
			app.setBank(Bank.BANCOBRASIL.getDisplayName());
			tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Banco do Brasil"));
			tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Banco do Brasil")));

			ivResumoTransfLogo.setImageResource(R.drawable.ico_caixa_bando_do_brasil_lista);
			tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - Banco do Brasil S.A.");
			campoCpf.setVisibility(View.GONE);
			campoCnpj.setVisibility(View.GONE);
			radioGroupCpfCnpj.setVisibility(View.GONE);
			layoutResumoTransfCodigo.setVisibility(View.GONE);

			bancoTransferencia = Bank.BANCOBRASIL;

			break;
		case 5:
			app.setBank(Bank.SANTANDER.getDisplayName());
			tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Santander"));
			tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Santander")));
			ivResumoTransfLogo.setImageResource(R.drawable.ico_santander_lista);
			tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO SANTANDER S.A.");
			// Case 5 shows the CPF field and the CPF/CNPJ choice but leaves campoCnpj as it was.
			// The other banks hide all three.
			campoCpf.setVisibility(View.VISIBLE);
			radioGroupCpfCnpj.setVisibility(View.VISIBLE);
			layoutResumoTransfCodigo.setVisibility(View.GONE);
			bancoTransferencia = Bank.SANTANDER;

			break;
		case 4:
			app.setBank(Bank.ITAU.getDisplayName());

			tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Itau"));
			tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Itau")));
			ivResumoTransfLogo.setImageResource(R.drawable.ico_itau_lista);
			tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO ITAU S.A.");
			campoCpf.setVisibility(View.GONE);
			campoCnpj.setVisibility(View.GONE);
			radioGroupCpfCnpj.setVisibility(View.GONE);
			layoutResumoTransfCodigo.setVisibility(View.GONE);
			bancoTransferencia = Bank.ITAU;

			break;
		case 3:
			app.setBank(Bank.BRADESCO.getDisplayName());

			tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Bradesco"));
			tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Bradesco")));
			ivResumoTransfLogo.setImageResource(R.drawable.ico_bradesco_lista);
			tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO BRADESCO S.A.");
			campoCpf.setVisibility(View.GONE);
			campoCnpj.setVisibility(View.GONE);
			radioGroupCpfCnpj.setVisibility(View.GONE);
			layoutResumoTransfCodigo.setVisibility(View.GONE);
			bancoTransferencia = Bank.BRADESCO;

			break;
		case 2:

			bancoTransferencia = Bank.CAIXA;

			app.setBank(Bank.CAIXA.getDisplayName());

			tituloTransferencia.setText(getString(R.string.pagamento_transferencia,
					"Caixa Econômica"));
			tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia,
					"Caixa Econômica")));

			ivResumoTransfLogo.setImageResource(R.drawable.ico_caixa_lista);
			tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - Caixa Econômica Federal");
			campoCpf.setVisibility(View.GONE);
			campoCnpj.setVisibility(View.GONE);
			radioGroupCpfCnpj.setVisibility(View.GONE);
			// Only bank 2 shows the extra code block in the transfer summary.
			layoutResumoTransfCodigo.setVisibility(View.VISIBLE);

			break;
		}
		// The bank's range is checked before the forma's range, and the first bound that fails
		// shows its dialog. For example, a bank minimum of 2000 against a valor of 1000 stops here
		// without checking the forma.
		if (bancoSelecionado.valorMinimo > requestCompra.valor) {
			showValorMinimoDialog(true, bancoSelecionado.valorMinimo);
		} else if (bancoSelecionado.valorMaximo < requestCompra.valor) {
			showValorMinimoDialog(false, bancoSelecionado.valorMaximo);
		} else if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {
			showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
		} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
			showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
		} else {
			// The previous bank's watchers are removed first. Otherwise a second bank choice would
			// stack another mask on the same fields.
			if (pendingTextWatcher != null) {
				campoConta.removeTextChangedListener(pendingTextWatcher);
			}

			if (agenciaTextWatcher != null) {
				campoAgencia.removeTextChangedListener(agenciaTextWatcher);
			}

			// Prefills the form only when the last used account is non-empty and belongs to this
			// same bank id. Any other case clears every field.
			if ((((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimaContaUtilizada != null)
					&& !((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimaContaUtilizada.equals("")
					&& bancoSelecionado.id == ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoIdBancoUtilizado) {
				campoNomeTitular
						.setText(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoFavorecidoUtilizado);

				if (((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoCpf != null) {
					// The stored document decides which radio button and field are used. A CNPJ
					// goes to campoCnpj and anything else to campoCpf.
					if (!CpfCnpjUtil.isCnpj(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoCpf)) {
						radioCpf.setChecked(true);
						campoCpf.setVisibility(View.VISIBLE);
						campoCnpj.setVisibility(View.GONE);
						campoCpf.setText(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoCpf);
						// The masked text replaces the raw text set just before.
						campoCpf.setText(MaskUtils
								.applyMask(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoCpf));

					} else {
						radioCnpj.setChecked(true);

						campoCpf.setVisibility(View.GONE);
						campoCnpj.setVisibility(View.VISIBLE);
						campoCnpj.setText(MaskUtils
								.applyMask(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimoCpf));
					}
				}

				// These texts are set while no mask watcher is attached to the fields, so the new
				// watchers added below do not reformat them.
				campoAgencia
						.setText(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimaAgenciaUtilizada);
				campoConta
						.setText(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).ultimaContaUtilizada);

			} else {
				campoNomeTitular.setText("");
				campoCpf.setText("");
				campoCnpj.setText("");
				campoAgencia.setText("");
				campoConta.setText("");
			}
			// Both watchers are recreated from the bank just chosen and kept in fields, so the
			// next bank choice can detach them.
			pendingTextWatcher = MaskWatcher.create(bancoTransferencia.getAccountMask(), campoConta);

			agenciaTextWatcher = MaskWatcher.create(bancoTransferencia.getAgencyMask(), campoAgencia);

			campoConta.addTextChangedListener(pendingTextWatcher);
			// The account field allows one character more than getAccountDigits(), while the
			// agency field below allows exactly getAgencyDigits().
			InputFilter[] fArray = { new InputFilter.LengthFilter(bancoTransferencia.getAccountDigits() + 1) };
			campoConta.setInputType(bancoTransferencia.getCheckDigits());
			campoConta.setFilters(fArray);

			campoAgencia.addTextChangedListener(agenciaTextWatcher);
			fArray = new InputFilter[] { new InputFilter.LengthFilter(bancoTransferencia.getAgencyDigits()) };
			campoAgencia.setInputType(bancoTransferencia.getVerifierDigits());
			campoAgencia.setFilters(fArray);

			// The summary shows the agency and account stored on the selected bank record, not the
			// ones typed into the form.
			tvResumoTransfAgencia.setText(bancoSelecionado.agencia);
			tvResumoTransfConta.setText(bancoSelecionado.conta);
			tvResumoTransfConta.setText(bancoSelecionado.conta);
			// The request takes the same bank id that selected bancoSelecionado.
			requestCompra.idBanco = adaptersBancos.get(position).getIdItem();
			showView(layoutPagamentoTransferencia);
			showStep(currentIndex);
		}
	}

	void onBandeiraItemClick(AdapterImageColorSelectGv gv, AdapterView<?> parent, View view,
			int position, long id) {

		gv.setSelected(position);
		gv.notifyDataSetChanged();
		// The tile id is a forma id (10, 9 and 12 for credit, 5, 6 and 11 otherwise), so the brand
		// choice replaces the group-level forma chosen before.
		formaPagamentoSelecionada = formasPagamento.get(adaptersBandeira.get(position).getIdItem());
		// The ids map to brands: 5 or 10 is Visa, 9 or 6 is Mastercard, and anything else is Elo.
		// The brand step, the saved-card list and the code step use this same mapping.
		if (formaPagamentoSelecionada.idFormaPagamento == 5 || formaPagamentoSelecionada.idFormaPagamento == 10) {
			app.setCardBrand(getString(R.string.bandeira_cartao_visa));
			ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
		} else if (formaPagamentoSelecionada.idFormaPagamento == 9 || formaPagamentoSelecionada.idFormaPagamento == 6) {
			app.setCardBrand(getString(R.string.bandeira_cartao_master));
			ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
		} else {
			app.setCardBrand(getString(R.string.bandeira_cartao_elo));
			ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
		}
		if (formaPagamentoSelecionada.valorMinimo > requestCompra.valor) {
			showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
		} else if (formaPagamentoSelecionada.valorMaximo < requestCompra.valor) {
			showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
		} else {
			// The save-card toggle is set before the card form is shown. The form then chains into
			// the summary and the code step through showView.
			toggleSalvarCartao(layoutSimSalvarCartao);
			showView(layoutDadosCartao);
			showStep(currentIndex);

		}
	}

	public Callback<ProdataConsultaProdutoCompletoResponseDTO> createBilheteCallback() {
		// Used by carregarCartoes and the saved-ticket list, so those product queries are handled
		// by ProductQueryCallback.
		return new ProductQueryCallback(this);
	}

	void onDialogConfirm(DialogInterface dialog, int which) {
		// The positive button of the quick-purchase dialog continues to the card code step, the
		// same place the normal flow reaches straight after the card summary.
		showView(layoutCodigoCartao);
		showStep(currentIndex);
		dialog.dismiss();
	}

	protected void restaurarUltimaCompra() {
		// The forma is set in the request from saved data before the maps are rebuilt. It is
		// looked up again once the maps are ready.
		requestCompra.idFormaPagamento = app.getUserInitData().ultimaFormaPagamento;

		// The payment maps are not cleared here, so entries from an earlier load stay and same-id
		// entries are overwritten.
		for (ConfiguracaoFormaPagamento p : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaFormaPagamento) {

			grupoFormaPagamentoMap.put(p.idGrupoFormaPagamento, p.idFormaPagamento);
			formasPagamento.put(p.idFormaPagamento, p);
		}

		for (ProdutoCompletoDTO p : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaProdutos) {
			// Only the product whose id equals the saved partner product code is taken. If none
			// matches, produto keeps whatever it held, and it must not be null because it is cast
			// and read below.
			if (p.id.equals(app.getUserInitData().codigoProdutoParceiro)) {
				requestCompra.idProduto = p.id;
				produto = p;
			}
		}

		bancosMap.clear();

		for (Banco b : ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).listaBancos) {
			bancosMap.put(b.id, b);
		}

		requestCompra.idFormaPagamento = app.getUserInitData().ultimaFormaPagamento;
		// The saved forma id must be present in the fresh configuration, because the result is
		// dereferenced on the next line.
		formaPagamentoSelecionada = formasPagamento.get(requestCompra.idFormaPagamento);
		if (formaPagamentoSelecionada.mensagemInformativa != null) {

			DialogUtil.showSimpleDialog(getActivity(), formaPagamentoSelecionada.mensagemInformativa,
					MessageType.INFO);
		}
		requestCompra.idAplicacao = app.getApplicationType().getProductId();
		requestCompra.idProduto = ((ProdutoCompletoDTO) produto).id;

		tvResumoCartaoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
		tvResumoTransfTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
		tvResumoBoletoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
		tvResumoCartaoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
		requestCompra.numeroCartao = app.getUserInitData().ultimoCartaoTransporte.numeroCartao;
		numeroCartaoSelecionado = app.getUserInitData().ultimoCartaoTransporte.numeroCartao;
		requestCompra.idTipoCartao = 0;
		requestCompra.valor = app.getUserInitData().ultimoValor;
		requestCompra.quantidade = 1;

		// With saved cards, the first saved card overrides the saved forma. Its token is put in
		// the request and the flow opens directly on the card summary. Without saved cards, it
		// opens on the payment choice.
		if (((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes.size() > 0) {
			requestCompra.idFormaPagamento = ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
					.get(0).idFormaPagamento;
			formaPagamentoSelecionada = formasPagamento.get(requestCompra.idFormaPagamento);
			requestCompra.dadosPortadorDTO.salvaCartao = "S";
			tvResumoCartaoNumero
					.setText(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
							.get(0).numeroCartao);
			int idFormaPagamento = requestCompra.idFormaPagamento;

			// Only the credit ids 10 and 9 are tested here, so any other forma, 5 and 6 included,
			// shows the Elo icon.
			if (idFormaPagamento == 10) {
				ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
			} else if (idFormaPagamento == 9) {
				ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
			} else {
				ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
			}

			requestCompra.dadosPortadorDTO.token = String
					.valueOf(((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
							.get(0).tokenId);
			showView(layoutResumoCartao);
			showStep(0);
		} else {
			showView(layoutSelFormaPagamento);
			showStep(0);

		}
	}

	void onDialogCancel(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Cancelling the quick-purchase dialog pops the back stack, leaving this purchase screen.
		getFragmentManager().popBackStack();

	}

	@Override
	protected void carregarCartoes() {
		// Queries products for the number chosen in this flow, so the card must already be
		// selected.
		app.getServiceClient().consultarProdutos(numeroCartaoSelecionado, createBilheteCallback());
	}

	@Override
	protected void iniciarRecargaRapida() {
		// The quick recharge queries with the transport card saved by carregarProdutos, so it
		// needs an earlier completed purchase.
		app.getServiceClient().consultarProdutos(app.getUserInitData().ultimoCartaoTransporte.numeroCartao, createConsultaCallback());

	}

	@Override
	public void showValorRecarga(View v) {
		tvMaxMinValor.setVisibility(View.GONE);
		tvMsgValor.setText(Html.fromHtml(getString(R.string.msg_digitar_valor)));

		addStep(new ViewSlider(layoutDigiteValor, layoutDigiteValorAux));
		showView(layoutSelFormaPagamento);
		showStep(currentIndex);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A new request is created on every view creation, so a recreated view starts a fresh
		// order, with card type 0.
		requestCompra = new RequestCompraPedidoEcommerceDTO();
		requestCompra.idTipoCartao = 0;
		app = (RecargaNFCApplication) getActivity().getApplication();
		app.setScreenName(getString(R.string.tela_compra_prodata));

		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The 16-character limit matches the length of the mask "##.##.########-#", separators
		// included, which validateBilhete checks for.
		InputFilter[] fArray = { new InputFilter.LengthFilter(16) };
		campoNumeroBilhete.setFilters(fArray);
		campoNumeroBilhete.addTextChangedListener(MaskWatcher.create("##.##.########-#",
				campoNumeroBilhete));

		return v;
	}

	@Override
	public void onPagamentoClick(View v) {

	}

	@Override
	public void showView(View v) {
		// Dispatches on the layout's id. Most cases fill that screen and append it with addStep.
		// Some chain to another showView, so form_dados_cartao adds the form, the summary and the
		// code step in one call. The summary and quantity cases add no step.
		switch (v.getId()) {

		case R.id.sel_valor_cota:
			// The quantity is fixed at 1 whenever this screen is shown.
			tvQtdCota.setText("1");
			break;

		case R.id.sel_bilhete_cartoes:
			gridCartoes.setNumColumns(2);
			// Two columns, each half the screen width converted from dp to pixels.
			gridCartoes.setColumnWidth(AppConfig.getInstance().dpToPx(larguraTela / 2));
			gridCartoes.setGravity(Gravity.CENTER);
			ImageAdapterGridView adap = new ImageAdapterGridView(getActivity(), cartoesIcones);
			gridCartoes.setAdapter(adap);
			addStep(new ViewSlider(layoutSelCartoes));
			break;

		case R.id.sel_carteira:
			AdapterImageSelectGv adapterCarteira = new AdapterImageSelectGv(getActivity(),
					adaptersCartao);
			gridCarteira.setAdapter(adapterCarteira);
			// The grid's height and column count follow getGridSpan of the tile count. The lambda
			// passes the adapter through, so the handler can update the selection.
			adapterCarteira.setHeightParent(gridCarteira, getGridSpan(adaptersCartao.size()), 20);
			gridCarteira.setNumColumns(getGridSpan(adaptersCartao.size()));
			gridCarteira
					.setOnItemClickListener((parent, view, position, id) -> onProdutoItemClick(
							adapterCarteira, parent, view, position, id));
			addStep(new ViewSlider(layoutSelCarteira));
			break;

		case R.id.sel_valor_bilhete:
			// Users with saved cards are offered 10, 20 and 30. Others get 10, 30 and 50.
			// onValorItemClick multiplies the chosen value by 100.
			if (((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes.size() > 0) {

				adaptersArray = new ItemTextoValorAdapter[] { new ItemTextoValorAdapter("10", false),
						new ItemTextoValorAdapter("20", false), new ItemTextoValorAdapter("30", false), };
			} else {
				adaptersArray = new ItemTextoValorAdapter[] { new ItemTextoValorAdapter("10", false),
						new ItemTextoValorAdapter("30", false), new ItemTextoValorAdapter("50", false), };

			}
			TextoValorAdapter tvAdapter = new TextoValorAdapter(getActivity(), adaptersArray);
			gridValorRecarga.setAdapter(tvAdapter);
			gridValorRecarga.setNumColumns(getGridSpan(adaptersArray.length));
			gridValorRecarga.setGravity(Gravity.CENTER);
			gridValorRecarga.setHorizontalSpacing(10);
			gridValorRecarga.setVerticalSpacing(10);
			gridValorRecarga.setOnItemClickListener((parent, view, position, id) -> onValorItemClick(
					tvAdapter, parent, view, position, id));

			addStep(new ViewSlider(layoutSelValorBilhete));
			break;

		case R.id.sel_forma_pagamento:
			// Every summary screen gets the product description here, so produto must be set
			// before the payment step opens.
			tvResumoCartaoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
			tvResumoTransfTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
			tvResumoBoletoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
			tvResumoCartaoTipoRecarga.setText(((ProdutoCompletoDTO) produto).descricao);
			adaptersBanco.clear();

			// Tiles appear in the order credit, boleto, transfer, debit, and only for groups the
			// response configured. Each tile id is the group id that onFormaItemClick switches on.
			if (grupoFormaPagamentoMap.containsKey(6)) {
				adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_credito, null), 6));
			}
			if (grupoFormaPagamentoMap.containsKey(3)) {
				adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_boleto, null), 3));
			}
			if (grupoFormaPagamentoMap.containsKey(5)) {
				adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_transferencia, null), 5));
			}
			if (grupoFormaPagamentoMap.containsKey(4)) {
				adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_debito, null), 4));
			}

			AdapterImageSelectGv adapterSelecionarPagamento = new AdapterImageSelectGv(
					getActivity(), adaptersBanco);
			gridFormaPagamento.setAdapter(adapterSelecionarPagamento);
			adapterSelecionarPagamento.setHeightParent(gridFormaPagamento,
					getGridSpan(adaptersBanco.size()), 20);
			gridFormaPagamento.setNumColumns(getGridSpan(adaptersBanco.size()));
			gridFormaPagamento.setOnItemClickListener((parent, view, position, id) -> onFormaItemClick(
					adapterSelecionarPagamento, parent, view, position, id));

			addStep(new ViewSlider(layoutSelFormaPagamento));

			break;

		case R.id.sel_banco:
			adaptersBancos.clear();

			// Bank tiles are added in the fixed order 3, 4, 1, 2, 5, each with a normal and an
			// alternate drawable, and only for banks present in bancosMap.
			if (bancosMap.containsKey(3)) {
				adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_bradesco, null), ResourcesCompat
						.getDrawable(getResources(), R.drawable.ico_compra_bradesco_b, null), 3,
						false));
			}
			if (bancosMap.containsKey(4)) {
				adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_itau, null), ResourcesCompat
						.getDrawable(getResources(), R.drawable.ico_compra_itau_b, null), 4, false));
			}
			if (bancosMap.containsKey(1)) {
				adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_banco_do_brasil, null), ResourcesCompat
						.getDrawable(getResources(), R.drawable.ico_compra_banco_do_brasil_b, null), 1,
						false));
			}
			if (bancosMap.containsKey(2)) {
				adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_caixa, null), ResourcesCompat
						.getDrawable(getResources(), R.drawable.ico_compra_caixa_b, null), 2, false));
			}
			if (bancosMap.containsKey(5)) {
				adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(
						getResources(), R.drawable.ico_compra_santander, null), ResourcesCompat
						.getDrawable(getResources(), R.drawable.ico_compra_santander_b, null), 5,
						false));
			}

			AdapterImageColorSelectGv adapterSelecionarBanco = new AdapterImageColorSelectGv(
					getActivity(), adaptersBancos);
			gridBancos.setAdapter(adapterSelecionarBanco);
			adapterSelecionarBanco.setHeightParent(gridBancos, getGridSpan(adaptersBancos.size()),
					20);
			gridBancos.setNumColumns(getGridSpan(adaptersBancos.size()));
			gridBancos.setOnItemClickListener((parent, view, position, id) -> onBancoItemClick(
					adapterSelecionarBanco, parent, view, position, id));

			addStep(new ViewSlider(layoutSelBanco));

			break;

		case R.id.pagamento_transferencia:
			addStep(new ViewSlider(layoutPagamentoTransferencia));

			break;

		case R.id.sel_bandeira_cartao:
			adaptersBandeira.clear();
			// Reads the forma chosen at group level. Credit offers formas 10, 9 and 12 and shows
			// the save-card option. Any other group offers 5, 6 and 11 and hides that option.
			if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
				if (formasPagamento.containsKey(10)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_visa, null),
							ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b,
									null), 10, false));
				}
				if (formasPagamento.containsKey(9)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_mastercard, null),
							ResourcesCompat.getDrawable(getResources(),
									R.drawable.ico_compra_mastercard_b, null), 9, false));
				}
				if (formasPagamento.containsKey(12)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_elo, null),
							ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b,
									null), 12, false));
				}
				tvResumoPagamentoForma.setText("Crédito");
				layoutSalvarCartao.setVisibility(View.VISIBLE);
				tvTituloSalvarCartao.setVisibility(View.VISIBLE);
			} else {
				if (formasPagamento.containsKey(5)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_visa, null),
							ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b,
									null), 5, false));
				}
				if (formasPagamento.containsKey(6)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_mastercard, null),
							ResourcesCompat.getDrawable(getResources(),
									R.drawable.ico_compra_mastercard_b, null), 6, false));
				}
				if (formasPagamento.containsKey(11)) {
					adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ico_compra_elo, null),
							ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b,
									null), 11, false));
				}
				layoutSalvarCartao.setVisibility(View.GONE);
				tvTituloSalvarCartao.setVisibility(View.GONE);

			}
			AdapterImageColorSelectGv adapterSelecionarBandeira = new AdapterImageColorSelectGv(
					getActivity(), adaptersBandeira);

			gridBandeiras.setAdapter(adapterSelecionarBandeira);
			gridBandeiras.setGravity(Gravity.CENTER);
			gridBandeiras.setHorizontalSpacing(10);
			gridBandeiras.setVerticalSpacing(10);
			gridBandeiras.setNumColumns(getGridSpan(adaptersBandeira.size()));
			gridBandeiras.setOnItemClickListener((parent, view, position, id) -> onBandeiraItemClick(
					adapterSelecionarBandeira, parent, view, position, id));
			addStep(new ViewSlider(layoutSelBandeira));

			break;

		case R.id.form_dados_cartao:
			addStep(new ViewSlider(layoutDadosCartao));
			// Chains straight into the summary, which in turn adds the code step or the
			// quick-purchase dialog.
			showView(layoutResumoCartao);

			break;

		case R.id.resumo_cartao:

			// The total adds the forma's fee to the amount in hundredths before dividing. For
			// example, 3000 + 150 = 3150, which is formatted as 31.50 in the default locale's
			// currency.
			tvResumoCartaoValorTotal.setText(NumberFormat.getCurrencyInstance().format(
					(requestCompra.valor + formaPagamentoSelecionada.valorTaxaConveniencia) / 100d));
			tvResumoCartaoBilhete.setText(numeroCartaoSelecionado);
			tvResumoCartaoValorRecarga.setText(NumberFormat.getCurrencyInstance().format(
					requestCompra.valor / 100d));
			tvResumoCartaoTaxa.setText(NumberFormat.getCurrencyInstance().format(
					(formaPagamentoSelecionada.valorTaxaConveniencia / 100d)));

			addStep(new ViewSlider(layoutResumoCartao));

			// In a quick purchase the next step waits for the dialog: confirm continues to the
			// code step, and cancel leaves. Otherwise the code step is added at once.
			if (compraRapida) {
				dialogAlerta = new AlertDialog.Builder(getActivity())
						.setCancelable(false)
						.setMessage(
								getString(R.string.dialog_confimar_compra_rapida, tvResumoCartaoTipoRecarga
										.getText().toString(), getString(R.string.cartao),
										numeroCartaoSelecionado))
						.setPositiveButton("SIM", (dialog, which) -> onDialogConfirm(dialog, which))
						.setNegativeButton("NÃO", (dialog, which) -> onDialogCancel(dialog, which)).create();
			} else {
				showView(layoutCodigoCartao);
			}
			break;
		case R.id.resumo_boleto:
			tvResumoBoletoBilhete.setText(numeroCartaoSelecionado);
			tvResumoBoletoInfo.setText(Html.fromHtml(getString(R.string.resumo_boleto_info)));

			tvResumoBoletoValorTotal
					.setText(NumberFormat.getCurrencyInstance().format(
							(requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100d));
			tvResumoBoletoValorRecarga.setText(NumberFormat.getCurrencyInstance().format(
					requestCompra.valor / 100d));
			tvResumoBoletoTaxa.setText(NumberFormat.getCurrencyInstance().format(
					(formaPagamentoSelecionada.valorTaxaConveniencia / 100d)));

			// The copy button's listener gets this fragment. The progress bar is then moved to its
			// third stage, as in the other final summaries.
			btnResumoBoletoCopiar.setOnClickListener(new CopyNumeroClickListener(this));

			updateProgressBar(3);
			break;

		case R.id.status_credito_debito:
			// Opened by the SMS link, the order is known only from the acknowledgement.
			if (respostaAck != null && formaPagamentoSelecionada.idGrupoFormaPagamento == null) {
				formaPagamentoSelecionada.idGrupoFormaPagamento = respostaAck.idTipoPagto;
				formaPagamentoSelecionada.valorTaxaConveniencia = respostaAck.taxaConven;
				requestCompra.valor = respostaAck.valorRecarga;
				numeroCartaoSelecionado = respostaAck.cartao;
				tvStatusCreditoPedido.setText(getString(R.string.resumo_transferencia_pedido, respostaAck.idPedido));
			}
			tvResumoPagamentoBilhete.setText(numeroCartaoSelecionado);
			// Only group 6 is labelled credit, and every other group, null included, is shown as
			// debit.
			if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
				tvResumoPagamentoForma.setText("Crédito");
			} else {
				tvResumoPagamentoForma.setText("Débito");
			}
			tvResumoPagamentoValorRecarga.setText(NumberFormat.getCurrencyInstance().format(
					requestCompra.valor / 100d));
			tvResumoPagamentoTaxa.setText(NumberFormat.getCurrencyInstance().format(
					(formaPagamentoSelecionada.valorTaxaConveniencia / 100d)));

			tvResumoPagamentoValorTotal
					.setText(NumberFormat.getCurrencyInstance().format(
							(requestCompra.valor + formaPagamentoSelecionada.valorTaxaConveniencia) / 100d));

			addStep(new ViewSlider(layoutStatusCreditoDebito));
			updateProgressBar(3);
			break;

		case R.id.resumo_transferencia:
			// The transfer summary shows the amount plus the request's fee, as both the total and
			// the value to pay.
			tvResumoTransfValorTotal
					.setText(NumberFormat.getCurrencyInstance().format(
							(requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100d));
			tvResumoTransfStatus.setText("Aguardando Pagamento");
			tvResumoTransfValor
					.setText(NumberFormat.getCurrencyInstance().format(
							(requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100d));

			tvResumoTransfBilhete.setText(numeroCartaoSelecionado);
			tvResumoTransfValorRecarga.setText(NumberFormat.getCurrencyInstance().format(
					requestCompra.valor / 100d));
			tvResumoTransfTaxa.setText(NumberFormat.getCurrencyInstance().format(
					(formaPagamentoSelecionada.valorTaxaConveniencia / 100d)));

			updateProgressBar(3);
			break;

		case R.id.sel_cartao_cadastrado:

			// Rebuilds the saved-card list from scratch on each call, after removing the previous
			// rows.
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			View item = null;
			layoutCartaoCreditoCadastrado.removeAllViews();

			CompraProdataCardSelectClickListener cardSelectClickListener = new CompraProdataCardSelectClickListener(this);

			// the extra last row offers using another card
			for (int i = 0; i <= ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
					.size(); i++) {

				item = layoutInflater.inflate(R.layout.item_list_two_image_one_text, null);
				ImageView iconeBandeiraSelecionada = (ImageView) item
						.findViewById(R.id.iv_two_image_one_text_left);
				TextView textoNumeroCartao = (TextView) item
						.findViewById(R.id.tv_two_image_one_text_center);
				ImageView iconeBandeira = (ImageView) item
						.findViewById(R.id.iv_two_image_one_text_right);

				// Every row starts with the not-saved icon on the left, and only the brand icon on
				// the right differs per saved card.
				iconeBandeiraSelecionada.setImageDrawable(ResourcesCompat.getDrawable(
						getResources(), R.drawable.other_card_not_save, null));

				if (i == ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
						.size()) {

					iconeBandeiraSelecionada.setImageDrawable(ResourcesCompat.getDrawable(
							getResources(), R.drawable.other_card_not_save, null));
					textoNumeroCartao.setText("Usar outro cartão de crédito");
				} else {
					UsuarioCartaoDTO cartao = ((ProdataConsultaProdutoCompletoResponseDTO) consultaProduto).cartoes
							.get(i);
					textoNumeroCartao.setText(cartao.numeroCartao);
					if ((cartao.idFormaPagamento == 5) || (cartao.idFormaPagamento == 10)) {

						iconeBandeira.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
								R.drawable.ico_visa_lista, null));
					} else if ((cartao.idFormaPagamento == 9) || (cartao.idFormaPagamento == 6)) {

						iconeBandeira.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
								R.drawable.ico_master_lista, null));
					} else {

						iconeBandeira.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
								R.drawable.ico_elo_lista, null));
					}
				}
				// The tag carries the row index for CompraProdataCardSelectClickListener to resolve.
				item.setTag(i);
				// One shared listener serves every row and tells them apart by the index tag.
				item.setOnClickListener(cardSelectClickListener);

				// A 1 dp divider goes after each row, the last one included.
				View divisor = new View(getActivity());
				divisor.setBackgroundResource(R.color.tabSelected);
				divisor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						AppConfig.getInstance().dpToPx(1)));

				layoutCartaoCreditoCadastrado.addView(item);
				layoutCartaoCreditoCadastrado.addView(divisor);

			}

			addStep(new ViewSlider(layoutSelCartaoCadastrado));
			break;

		case R.id.sel_bilhete_cadastrado:
			LayoutInflater layoutInflaterB = (LayoutInflater) getActivity()
					.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemBilhete = null;
			CartaoTransporteDTO ultimoCartao = null;
			TextView nomeCartao;
			TextView numero;

			TransportCardClickListener transportCardClickListener = new TransportCardClickListener(
					this);

			// Each row's tag is its index in the user's saved transport cards, which
			// TransportCardClickListener receives.
			for (int i = 0; i < app.getUserInitData().listaCartoes.size(); i++) {

				itemBilhete = layoutInflaterB.inflate(R.layout.item_list_one_image_two_text, null);

				nomeCartao = (TextView) itemBilhete
						.findViewById(R.id.tv_one_image_two_text_center);
				numero = (TextView) itemBilhete.findViewById(R.id.tv_one_image_two_text_right);

				CartaoTransporteDTO c = app.getUserInitData().listaCartoes.get(i);
				itemBilhete.setTag(i);
				itemBilhete.setOnClickListener(transportCardClickListener);

				nomeCartao.setText(c.apelido);

				numero.setText(c.numeroCartao);

				View divisor = new View(getActivity());
				divisor.setBackgroundResource(R.color.tabSelected);
				divisor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						AppConfig.getInstance().dpToPx(1)));

				layoutBilheteCadastrado.addView(itemBilhete);
				layoutBilheteCadastrado.addView(divisor);

				// When several saved cards match the argument number, the last match is kept.
				if (getArguments() != null) {
					if (getArguments().getString("NUMERO_BILHETE") != null) {
						if (getArguments().getString("NUMERO_BILHETE").equals(c.numeroCartao)) {
							ultimoCartao = c;
						}
					}
				}

			}
			// A saved card matching the argument is selected without a tap, and its product query
			// starts at once.
			if (ultimoCartao != null) {
				numeroCartaoSelecionado = ultimoCartao.numeroCartao;
				requestCompra.numeroCartao = numeroCartaoSelecionado;
				requestCompra.idTipoCartao = 0;
				app.getServiceClient().consultarProdutos(numeroCartaoSelecionado, createBilheteCallback());
			}

			break;
		case R.id.form_codigo_cartao:

			// The code image follows the same brand mapping as the brand step, and the title
			// wording depends only on whether the group is 6.
			if ((formaPagamentoSelecionada.idFormaPagamento == 5) || (formaPagamentoSelecionada.idFormaPagamento == 10)) {
				ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_visa);
			} else if ((formaPagamentoSelecionada.idFormaPagamento == 9)
					|| (formaPagamentoSelecionada.idFormaPagamento == 6)) {
				ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_mastercard);
			} else {
				ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_elo);
			}
			if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
				tvTituloFormCodigo.setText(getString(R.string.titulo_codigo_cartao, "crédito"));
			} else {
				tvTituloFormCodigo.setText(getString(R.string.titulo_codigo_cartao, "débito"));

			}
			addStep(new ViewSlider(layoutCodigoCartao));
			break;

		case R.id.ll_pontos_proximos:

			tvPontosAviso.setText(Html.fromHtml(getString(R.string.msg_pontos_proximos_recarga)));

			addStep(new ViewSlider(layoutPontosProximos));
			break;
            case R.id.pagamento_debito_web:
                webViewPagamento.getSettings().setJavaScriptEnabled(true);

                // JavaScript is enabled and DebitoJsInterface is exposed to the page under the
                // name "callback". Page navigation is handled by PageWebViewClient, both built
                // with this fragment.
                webViewPagamento.addJavascriptInterface(new DebitoJsInterface(this), "callback");
                webViewPagamento.getSettings().setSupportZoom(true);

                webViewPagamento.getSettings().setBuiltInZoomControls(true);
                webViewPagamento.getSettings().setDisplayZoomControls(false);
                webViewPagamento.getSettings().setLoadWithOverviewMode(true);

                webViewPagamento.getSettings().setJavaScriptEnabled(true);
                webViewPagamento.getSettings().setUseWideViewPort(true);
                // Initial scale 1 together with the wide viewport and overview mode fits the whole
                // payment page to the screen, while zoom stays possible without the on-screen
                // buttons.
                webViewPagamento.setInitialScale(1);

                webViewPagamento
                        .setWebViewClient(new PageWebViewClient(this));

                // API 19 and above render with a hardware layer, and older versions use a software
                // layer.
                if (Build.VERSION.SDK_INT >= 19) {
                    webViewPagamento.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                } else {
                    webViewPagamento.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                }


                if (Build.VERSION.SDK_INT >= 19) {

                    // The cache-first mode is only set on API 19 and above, and older versions
                    // keep the default cache mode.
                    webViewPagamento.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }

                addStep(new ViewSlider(layoutPagamentoDebitoWeb));


                break;
		}
	}
}
