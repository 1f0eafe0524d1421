/*
 * String helpers: capitalizing, null-or-empty checks, price formatting with spaced thousand groups
 * and a comma decimal, integer and all-zero checks, reading a stream to text, and placing an
 * inline edit icon after a label. The double and String overloads of formSum split the amount into
 * whole and fractional parts. They hand the whole part to the private long overload, which does
 * the digit grouping.
 */
package ru.ixravel.android.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import ru.ixravel.android.R;
import ru.ixravel.android.models.ItemPrice;

public class StringUtils {

    public static String capitalize(String str) {
        // Null and empty both give "", and a string that already starts in upper case is returned
        // unchanged.
        if (str == null || str.length() == 0) {
            return "";
        }
        char c = str.charAt(0);
        if (Character.isUpperCase(c)) {
            return str;
        }
        c = Character.toUpperCase(c);
        str = c + str.substring(1);
        return str;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The whole part and the fraction are split by truncation. For 1234.5, rub is 1234 and kop is
     * 0.5, which formats as "0.50"; the digits after "0." give "1 234,50".
     */
    public static String formSum(double sum) {
        long rub = (long) sum;
        double kop = sum - (long) sum;
        if (kop > 0) {
            String str_kop = String.format(Locale.ROOT, "%.2f", kop);
            // A fraction that rounds up to "1.00", such as .996, carries into the whole part, so
            // 1234.996 gives "1 235" with no decimals.
            if (str_kop.startsWith("1")) {
                return formSum(rub + 1);
            }
            StringBuilder str_full_kop = new StringBuilder();
            for (int i = 2; i < str_kop.length(); i++) {
                str_full_kop.append(str_kop.charAt(i));
            }
            return formSum(rub) + "," + str_full_kop.toString();
        }
        // This line is reached for whole amounts, so 1500.0 gives just "1 500".
        return formSum(rub) + (kop > 0 ? "," + kop : "");
    }

    public static String formSum(String strSum) {
        // Null or empty gives "". Text that is not a number makes Double.valueOf throw
        // NumberFormatException.
        return (!isNullOrEmpty(strSum))? formSum(Double.valueOf(strSum)) : "";
    }

    private static String formSum(long sum) {
        String str = String.valueOf(sum);
        // The leading group takes length mod 3 digits, and after that every three digits get a
        // trailing space, which trim removes at the end. So 1234567 gives "1 234 567" and 123456
        // gives "123 456".
        int count = (str.length() % 3);
        StringBuilder res = new StringBuilder();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                res.append(str.charAt(i));
            }
            res.append(" ");
        }
        for (int i = count, j = 0; i < str.length(); ++i, ++j) {
            res.append(str.charAt(i));

            if ((j + 1) % 3 == 0) {
                res.append(" ");
            }
        }
        return res.toString().trim();
    }

    public static boolean isInteger(String s) {
        boolean isInteger;
        try {
            // Any exception counts as not an integer, so null, decimals and values outside the int
            // range, such as "3000000000", all give false.
            Integer.valueOf(s);
            isInteger = true;
        } catch (Exception err) {
            isInteger = false;
        }

        return isInteger;
    }

    public static String formSum(ItemPrice price) {
        // A null price gives null, not an empty string.
        return price != null ? String.format("%s %s", price.getFormat(), price.getCurrency()) : null;
    }

    public static boolean isOnlyZero(String str) {
        // True only for one or more zeros: "000" matches, while "" and "0.0" do not.
        return str.matches("(0)\\1*");
    }

    static String streamToString(final InputStream inputStream) throws IOException {
        final StringBuilder out = new StringBuilder();
        // The stream is decoded as UTF-8, and readLine strips line breaks, so "a\nb" comes back as
        // "ab".
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line);
        }
        reader.close();
        return out.toString();
    }

    public static void setEditInlineIcon(final String string, final TextView into, final Activity activity) {
        if (activity == null) {
            // Without an activity, the view is left untouched.
            return;
        }

        // The trailing placeholder character is replaced by the icon
        final String editInlineIconPlaceholder = string + " i";
        final Spannable spannableString = new SpannableString(editInlineIconPlaceholder);

        final Drawable editDrawable = ContextCompat.getDrawable(activity, R.drawable.edit_inline_icon);

        // If the drawable cannot be loaded, the TextView keeps its previous text.
        if (editDrawable != null) {
            // An ImageSpan needs explicit bounds, so the icon's intrinsic size is used.
            editDrawable.setBounds(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
            final ImageSpan span = new ImageSpan(editDrawable, DynamicDrawableSpan.ALIGN_BOTTOM);

            // The span covers only the final placeholder character, so "Size" shows as "Size "
            // followed by the icon.
            spannableString.setSpan(
                    span,
                    editInlineIconPlaceholder.length() - 1,
                    editInlineIconPlaceholder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            into.setText(spannableString);
        }
    }

    private StringUtils() {
        // hidden
    }
}
