/*
 * Checks the mobile number typed into a dialog before a payment is submitted. On confirm it strips
 * parentheses and spaces and requires exactly 11 digits. It then splits them into a two-digit ddd
 * and the remaining celular, which must start with 9. Either failure shows an error dialog whose
 * confirm reopens the phone dialog with the same text; success calls submitPayment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

 final class PhoneNumberDialogListener implements DialogInterface.OnClickListener {
    final BaseCelularPurchaseFragment owner;
    final EditText phoneField;

    PhoneNumberDialogListener(BaseCelularPurchaseFragment owner, EditText phoneField) {
        this.owner = owner;
        this.phoneField = phoneField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone =
                phoneField.getText().toString()
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "");

        // Only parentheses and spaces are stripped, so a hyphen or any other symbol makes
        // isDigitsOnly false and the number is rejected.
        if (!(phone.length() == 11 && TextUtils.isDigitsOnly(phone))) {
            DialogUtil.showMessageDialog(
                    owner.getActivity(),
                    owner.getString(R.string.msg_celular_invalido),
                    MessageType.ERROR,
                    new PhoneNumberRetryAction(this, phoneField));

            return;
        }

        // For "(11) 98765 4321" the cleaned "11987654321" gives ddd "11" and celular "987654321".
        // The request is written even when the 9 check below then fails.
        owner.request.ddd = phone.substring(0, 2);
        owner.request.celular = phone.substring(2);

        if (!owner.request.celular.startsWith("9")) {
            DialogUtil.showMessageDialog(
                    owner.getActivity(),
                    owner.getString(R.string.msg_celular_invalido),
                    MessageType.ERROR,
                    new PhoneNumberInvalidAction(this, phoneField));
        }
        else {
            owner.submitPayment();
        }
    }
}
