/*
 * Checks CPF and transport-card check digits, registration numbers and the expiry-date mask
 * against fixed accepted and rejected inputs. Expiry years are computed from the clock, so the
 * inputs track the current year.
 */
package br.com.solsaza.rpc.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import br.com.solsaza.rpc.android.core.ui.DateMaskWatcher;

/** The document, card-number and expiry rules that registration and purchase rest on. */
@RunWith(RobolectricTestRunner.class)
public class DocumentRulesTest
{
    @Test
    public void cpfCheckDigits()
    {
        // By the public CPF rule, weights 10..2 on 529982247 sum to 295, which leaves 9 mod 11, so
        // the first check digit is 11-9=2. Weights 11..2 including that 2 sum to 347, which leaves
        // 6, so the second is 5.
        assertTrue(CpfValidator.isValidCpf("52998224725"));
        assertFalse(CpfValidator.isValidCpf("52998224724"));
        assertFalse(CpfValidator.isValidCpf("11111111111"));
        // Punctuated input is rejected, so callers must strip formatting first.
        assertFalse(CpfValidator.isValidCpf("529.982.247-25"));
    }

    @Test
    public void transportCardCheckDigit()
    {
        assertTrue(DocumentValidator.isValidCheckDigit("12343"));
        assertFalse(DocumentValidator.isValidCheckDigit("12345"));
        assertFalse(DocumentValidator.isValidCheckDigit("1234"));
    }

    @Test
    public void prodataRegistrationNumber()
    {
        assertTrue(DocumentValidator.isValidRegistration("1234561"));
        // A 7-digit number and a zero-padded 8-digit number are both accepted.
        assertTrue(DocumentValidator.isValidRegistration("00123456"));
        assertFalse(DocumentValidator.isValidRegistration("1234562"));
    }

    @Test
    public void expiryMaskAddsSlashAndRejectsPastYears()
    {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new DateMaskWatcher(field));
        field.setText("13");
        // The watcher reports validity through the field's tag, and "13" sets it to FALSE.
        assertEquals(Boolean.FALSE, field.getTag());
        field.setText("");
        field.append("1");
        field.append("2");
        // A slash is inserted once two month digits have been typed.
        assertEquals("12/", field.getText().toString());
        // The two-digit current year, so year+1 is expected to pass and year-1 to fail.
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        field.append(String.valueOf(year + 1));
        assertEquals(Boolean.TRUE, field.getTag());
        field.setText("");
        field.setText("12/" + (year - 1));
        assertEquals(Boolean.FALSE, field.getTag());
    }
}
