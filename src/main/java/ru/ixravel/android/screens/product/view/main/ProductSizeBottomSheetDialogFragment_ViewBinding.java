/*
 * Connects a ProductSizeBottomSheetDialogFragment to its inflated layout and later disconnects it.
 * The constructor finds the size-table button, the size list, the hint layout and the
 * recommendation button by id, failing if any is missing or of another class. Taps on three of
 * these views are routed to the fragment's click methods through debouncing listeners. unbind
 * clears those fields and handlers and may be called only once.
 */
package ru.ixravel.android.screens.product.view.main;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public class ProductSizeBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private ProductSizeBottomSheetDialogFragment target;
    /**
     * The three tapped views are remembered separately so unbind can detach their handlers after
     * the target's fields have been cleared.
     */
    private View boundSizeTableButtonView;
    private View boundTardisHintFrameLayoutView;
    private View boundTardisButtonView;

    public ProductSizeBottomSheetDialogFragment_ViewBinding(final ProductSizeBottomSheetDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.size_table_button, "field 'sizeTableButton' and method 'onClickSizeTableButton'");
        target.sizeTableButton = Utils.castView(view, R.id.size_table_button, "field 'sizeTableButton'", Button.class);
        boundSizeTableButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSizeTableButton();
            }
        });
        // The size list gets no click handler here; taps on rows are handled through its adapter's
        // listener.
        target.productSizesRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_sizes_recycler_view, "field 'productSizesRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tardis_hint_frame_layout, "field 'tardisHintFrameLayout' and method 'onClickTardisHintFrameLayout'");
        target.tardisHintFrameLayout = Utils.castView(view, R.id.tardis_hint_frame_layout, "field 'tardisHintFrameLayout'", FrameLayout.class);
        boundTardisHintFrameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTardisHintFrameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tardis_button, "field 'tardisButton' and method 'onClickTardisButton'");
        target.tardisButton = Utils.castView(view, R.id.tardis_button, "field 'tardisButton'", Button.class);
        boundTardisButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTardisButton();
            }
        });
    }

    @Override
    public void unbind() {
        ProductSizeBottomSheetDialogFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sizeTableButton = null;
        target.productSizesRecyclerView = null;
        target.tardisHintFrameLayout = null;
        target.tardisButton = null;

        // The handlers hold the fragment through target, so removing them stops the views from
        // keeping it reachable.
        boundSizeTableButtonView.setOnClickListener(null);
        boundSizeTableButtonView = null;
        boundTardisHintFrameLayoutView.setOnClickListener(null);
        boundTardisHintFrameLayoutView = null;
        boundTardisButtonView.setOnClickListener(null);
        boundTardisButtonView = null;
    }
}
