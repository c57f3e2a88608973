/*
 * TextView that widens letter spacing by putting a no-break space between every two characters and
 * scaling each space horizontally by (spacing + 1) / 10. getText returns the unspaced text the
 * caller set.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float spacing = 0;
    /**
     * Having no initializer, this keeps any value that setText stored during the superclass
     * constructor instead of being reset after it.
     */
    private CharSequence originalText;

    @Override
    public CharSequence getText() {
        return originalText;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        applySpacing();
    }

    private void applySpacing() {
        if(this == null || originalText == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if(i+1 < originalText.length())
                builder.append("\u00A0");
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1) {
            // The spaces sit at the odd indices. For example, "AB" becomes "A", space, "B" with
            // the span on index 1, and spacing 0 scales that space to a tenth of its width.
            for(int i = 1; i < builder.toString().length(); i+=2)
                finalText.setSpan(new ScaleXSpan((spacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
