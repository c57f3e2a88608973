package br.com.solsaza.rpc.android.core.ui;

import br.com.solsaza.rpc.android.core.util.MaskWatcher;

/**
 * Groups a payment card number in fours ("0000 0000 0000 0000"), up to 19 digits; the purchase
 * screens strip the spaces before sending the number.
 */
public class CardNumberWatcher extends MaskWatcher
{
    public CardNumberWatcher()
    {
        super("#### #### #### #### ###");
    }
}
