/*
 * Handles the CPF dialog's button. The typed CPF is normalised and checked with CpfValidator. If
 * it passes, it is stored in the fragment's requestCompra and the payment is submitted. Otherwise
 * an error dialog is shown whose confirm reopens the CPF dialog with the typed text kept.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.CpfValidator;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class CpfDialogClickListener implements DialogInterface.OnClickListener {

    final CompraBaseFragment fragment;
    final EditText cpfField;

    CpfDialogClickListener(CompraBaseFragment fragment, EditText cpfField) {
        this.fragment = fragment;
        this.cpfField = cpfField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dots and hyphens are stripped, so '123.456.789-09' becomes '12345678909'; any other
        // character stays and is passed to CpfValidator as is.
        String cpf = this.cpfField.getText().toString().replaceAll("\\.", "").replaceAll("-", "");
        if (CpfValidator.isValidCpf(cpf)) {
            this.fragment.requestCompra.cpfUsuario = cpf;
            this.fragment.submitPagamento();
        } else {
            DialogUtil.showMessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_cpf_invalido),
                    MessageType.ERROR, new CpfInvalidCallback(this, this.cpfField));
        }
    }
}
