/*
 * Shows a worked example of the gtn percent: fixed Russian text with the key figures colored red.
 * The toolbar becomes the support action bar with an up button. Each of the two text views gets a
 * spannable whose colored spans are placed by character offset.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;

public class GtnExampleFragment extends BaseFragment {
    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.text_1)TextView text1;
    @BindView(R.id.text_2)TextView text2;

    @Override protected View onCreateBindView(View view, Bundle savedInstanceState) {
        // getSupportActionBar is read right after setSupportActionBar, so it is set by this point.
        // The cast requires the host activity to be an AppCompatActivity.
        activity().setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        Spannable spannable = new SpannableString("В таком случае стоимость заказанных товаров составила 100 ₽ (50 + 20 + 30), а\u00a0стоимость выкупленных товаров оказалась меньше на\u00a0цену юбки за 30 ₽ и\u00a0составила 70 ₽.");
        // Each range gets its own ForegroundColorSpan instance, because setting the same span
        // object twice moves it instead of adding a second range.
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#e10600"));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#e10600"));
        spannable.setSpan(redSpan1, 54, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(redSpan2, 157, 162, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.setText(spannable);

        Spannable spannable2 = new SpannableString("Таким образом, процент выкупа равен 70\u00a0%.");
        ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.parseColor("#e10600"));
        // 36..41 covers "70 %." including the final period.
        spannable2.setSpan(redSpan3, 36, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setText(spannable2);

        return view;
    }

    @Override protected int getLayoutId() {
        return R.layout.gtn_example_fragment;
    }
}
