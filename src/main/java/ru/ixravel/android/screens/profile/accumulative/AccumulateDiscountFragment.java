/*
 * Shows the user's accumulative discount summary and links to two explanatory screens. When the
 * view is bound, it sets up a toolbar that navigates back and reads the discount held by the
 * activity's user controller. It then fills in the current percent, the possible higher percent,
 * the gtn percent and the total paid sum, and connects two text links to the router.
 */
package ru.ixravel.android.screens.profile.accumulative;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseFragment;
import ru.ixravel.android.models.AccumulativeDiscount;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.utils.ViewUtils;

public class AccumulateDiscountFragment extends BaseFragment {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.discount_percent)TextView discountPercent;
    @BindView(R.id.positive_discount_percent)TextView positioveDiscountPercent;
    @BindView(R.id.gtn)TextView gtn;
    @BindView(R.id.total_sum) TextView totalSum;
    @BindView(R.id.to_discount_fragment) TextView toDiscountFragment;
    @BindView(R.id.to_gtn_fragment) TextView toGtnFragment;

    @Override protected View onCreateBindView(View view, Bundle savedInstanceState) {
        setupToolbar();
        // The discount is read directly from the user controller. It must be non-null, and so must
        // its nested discount and rules, because every following line dereferences them without
        // checks.
        AccumulativeDiscount discount = activity().userController.getAccumulativeDiscount();
        discountPercent.setText(discount.getDiscount().getRules().getCurrentRule().getDiscountPercent() + " %");
        // When there is no higher rule, the hint row is set to GONE so it takes no layout space.
        // Otherwise it shows that rule's percent inside a fixed Russian sentence.
        if(discount.getDiscount().getRules().getPositiveRule() != null)
            positioveDiscountPercent.setText("Вы можете увеличить вашу скидку до " + discount.getDiscount().getRules().getPositiveRule().getDiscountPercent()+ " %");
        else
            positioveDiscountPercent.setVisibility(View.GONE);
        gtn.setText(discount.getDiscount().getCurrentGtnPercent() + " %" );
        totalSum.setText(discount.getDiscount().getCurrentTotalSum() + " ₽");
        // Both links navigate through the activity-wide router by screen key and pass no
        // arguments, so each target screen reads its data on its own.
        toDiscountFragment.setOnClickListener(v -> MainActivity.getRouter()
                .to(Router.Screen.DISCOUNT_EXAMPLE)
                .navigate());

        toGtnFragment.setOnClickListener(v -> MainActivity.getRouter()
                .to(Router.Screen.GTN_EXAMPLE)
                .navigate());
        return view;
    }

    private void setupToolbar() {
        // The elevation is given in dp and converted to pixels, because setElevation expects
        // pixels.
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4));
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(view -> {
            // The fragment manager is null once the fragment is detached, so this check stops a
            // late click on the back arrow from crashing.
            if (getFragmentManager() != null) getFragmentManager().popBackStack();
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.accumulate_discount_fragment;
    }
}
