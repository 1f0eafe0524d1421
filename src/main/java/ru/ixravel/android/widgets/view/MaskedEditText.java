package ru.ixravel.android.widgets.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that formats its text with a mask while typing. '#' in the mask takes one digit, every
 * other mask character is inserted as is. A field of input type phone gets the phone mask, so
 * "9991234567" shows as "+7 (999) 123-45-67"; any other field (an SMS code) keeps its text as
 * typed.
 */
public class MaskedEditText extends AppCompatEditText {

    /**
     * Told the length of the text the user produced, before the mask cut it down. A length above
     * the mask's length means more characters were typed than the mask holds.
     */
    public interface MaskedEditTextErrorListener {
        void setError(int length);
    }

    private static final String PHONE_MASK = "+7 (###) ###-##-##";

    /**
     * Null for fields that are not phone fields: their text is left as typed.
     */
    private String mask;
    private MaskedEditTextErrorListener errorListener;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mask = (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE ? PHONE_MASK : null;

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below triggers this watcher again; that pass is skipped.
                if (formatting) return;
                int length = s.length();
                String masked = mask == null ? s.toString() : applyMask(s.toString());
                if (!masked.contentEquals(s)) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    Selection.setSelection(s, s.length());
                    formatting = false;
                }
                if (errorListener != null) {
                    errorListener.setError(length);
                }
            }
        });
        // Text set from XML before the watcher existed is formatted as well.
        if (getText() != null && getText().length() > 0) {
            setText(getText().toString());
        }
    }

    public void setErrorListener(MaskedEditTextErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * With unmasked true only the characters typed into '#' places are returned ("9991234567"),
     * otherwise the text as shown ("+7 (999) 123-45-67").
     */
    public String getText(boolean unmasked) {
        String text = getText() == null ? "" : getText().toString();
        if (!unmasked || mask == null) {
            return text;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length() && i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    /**
     * Walks the mask, taking digits from the input for '#' and writing the mask's own characters
     * in between. An input character equal to the expected mask character is taken as that
     * character, so already masked text comes out unchanged. Stops when the input runs out or the
     * mask is full.
     */
    private String applyMask(String input) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (int m = 0; m < mask.length() && i < input.length(); m++) {
            char maskChar = mask.charAt(m);
            if (maskChar == '#') {
                while (i < input.length() && !Character.isDigit(input.charAt(i))) i++;
                if (i == input.length()) break;
                result.append(input.charAt(i++));
            } else {
                result.append(maskChar);
                if (input.charAt(i) == maskChar) i++;
            }
        }
        return result.toString();
    }
}
