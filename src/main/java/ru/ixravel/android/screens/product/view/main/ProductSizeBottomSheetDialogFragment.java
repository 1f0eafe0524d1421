/*
 * Shows a bottom sheet that lists the sizes of the product held for size selection in the global
 * Store, and reports the user's choices to a Listener. Callers set the feature switches, the
 * sold-out flag and the listener before the sheet starts; onStart then builds, filters and
 * installs the size rows and applies the size-recommendation status. That status sits in a static
 * field shared by every instance, so a status given to one sheet is reused by later sheets that
 * receive null. Tapping a size, the size-table button or the recommendation button closes the
 * sheet, while favoriting a size keeps it open.
 */
package ru.ixravel.android.screens.product.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.R;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.product.model.ProductSize;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.utils.ViewUtils;

public class ProductSizeBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.size_table_button)
    Button sizeTableButton;
    @BindView(R.id.product_sizes_recycler_view)
    RecyclerView productSizesRecyclerView;
    @BindView(R.id.tardis_hint_frame_layout)
    FrameLayout tardisHintFrameLayout;
    @BindView(R.id.tardis_button)
    Button tardisButton;
    /**
     * Starts false. Unless enableSizeTableFeature is called before onStart, the size-table button
     * is hidden and setupTardisSizeFeature leaves the recommendation button untouched.
     */
    private boolean sizeTableFeatureEnabled;
    private Listener listener;
    /**
     * Null until onStart finds a product, so the display methods below do nothing before then.
     */
    private ProductSizeRecyclerAdapter productSizeRecyclerAdapter;
    private boolean favoritesFeatureEnabled = true;
    /**
     * Static, so it outlives each sheet and is shared by all instances; setTardisStatus(null)
     * falls back to it.
     */
    private static TardisService.TardisStatus tardisStatus;
    /**
     * When false, rows with a quantity of 0 or less are left out of the list.
     */
    private boolean shouldShowSoldOutSizes = false;

    public ProductSizeBottomSheetDialogFragment() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A non-null status replaces the shared one, and null reapplies the shared one if there is
     * one. Either way the UI changes only once views are bound and the size-table feature is on,
     * because setupTardisSizeFeature returns early otherwise.
     */
    void setTardisStatus (TardisService.TardisStatus tardisStatus) {
        if (tardisStatus == null) {
            if (ProductSizeBottomSheetDialogFragment.tardisStatus != null) {
                setupTardisSizeFeature(ProductSizeBottomSheetDialogFragment.tardisStatus);
            }
        } else {
            ProductSizeBottomSheetDialogFragment.tardisStatus = tardisStatus;
            setupTardisSizeFeature(tardisStatus);
        }
    }

    void disableSizeTableFeature () {
        this.sizeTableFeatureEnabled = false;
    }

    public void enableSizeTableFeature () {
        this.sizeTableFeatureEnabled = true;
    }

    public void disableFavoritesFeature () {
        this.favoritesFeatureEnabled = false;
    }

    public void enableFavoritesFeature () {
        this.favoritesFeatureEnabled = true;
    }

    /**
     * Ignored before onStart has built the adapter; the same holds for
     * displayProductSizeRemovedFromFavorites.
     */
    public void displayProductSizeFavored(ProductSize productSize) {
        if (productSizeRecyclerAdapter != null) {
            productSizeRecyclerAdapter.displayProductSizeFavored(productSize);
        }
    }

    public void displayProductSizeRemovedFromFavorites(ProductSize productSize) {
        if (productSizeRecyclerAdapter != null) {
            productSizeRecyclerAdapter.displayProductSizeRemovedFromFavorites(productSize);
        }
    }

    public void setShouldShowSoldOutSizes(boolean shouldShowSoldOutSizes) {
        this.shouldShowSoldOutSizes = shouldShowSoldOutSizes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_size_selector, container, false);
        ButterKnife.bind(this, view);

        // Uses a static accessor on MainActivity, so the fragment relies on that controller being
        // available when its view is created.
        MainActivity.getBottomNavigationViewController().showBottomNavigationView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The product comes from shared Store state, so the opener must put it there first. With
        // no product, the list stays empty and the adapter stays null.
        Product product = Store.INSTANCE.getState().getProductForSizeSelection();
        if (product != null) {
            List<ProductSize> productSizes = new ArrayList<>();
            for (Items item : product.getItems()) {
                // Each Items entry becomes one row, and the product-wide noSize flag is copied
                // into every row.
                productSizes.add(new ProductSize(item.getSize(), item.getVariantCode(), item.getAvailable(), product.isNoSize(), item.isFavored(), item.getSizeDetails()));
            }
            setupProductSizesRecyclerAdapter(productSizes);

            sizeTableButton.setVisibility(product.hasSizeOptions() ? View.VISIBLE : View.GONE);
        }
        // The button's final visibility is decided here by the size-table flag that the caller set
        // before the sheet started.
        sizeTableButton.setVisibility(sizeTableFeatureEnabled ? View.VISIBLE : View.GONE);

        // Passes the shared status back in, which reapplies it now that the views exist; while it
        // is still null, nothing changes.
        setTardisStatus (tardisStatus);
    }

    @OnClick(R.id.size_table_button)
    void onClickSizeTableButton() {
        if (listener!= null) {
            listener.onClickSizeTable();
        }
        // The sheet is dismissed whether or not a listener is set.
        dismiss();
    }

    @OnClick(R.id.tardis_hint_frame_layout)
    void onClickTardisHintFrameLayout () {
        // Tapping the hint only fades it out, since its display flag was already cleared when it
        // was shown.
        ViewUtils.fadeOut(tardisHintFrameLayout, 350);
    }

    @OnClick(R.id.tardis_button)
    void onClickTardisButton () {
        // The sheet is dismissed first, then the listener gets the size list only for an
        // AvailableSizeAndUser status, and null for any other status.
        dismiss();

        if (listener == null) {
            return;
        }

        if (tardisStatus instanceof TardisService.TardisStatus.AvailableSizeAndUser) {
            TardisService.TardisStatus.AvailableSizeAndUser availableSizeAndUser = (TardisService.TardisStatus.AvailableSizeAndUser)tardisStatus;
            listener.onClickTardis(availableSizeAndUser.getTardisSizes());
        } else {
            listener.onClickTardis(null);
        }
    }

    private void setupProductSizesRecyclerAdapter(List<ProductSize> productSizes) {
        final List<ProductSize> destinationSizes;
        // Example: sizes with quantities 0, 3 and 1 give two available rows. With
        // shouldShowSoldOutSizes true, all three rows are shown, including the sold-out one.
        List<ProductSize> availableSizes = new ArrayList<ProductSize>();
        for (ProductSize productSize : productSizes) {
            if (productSize.getQuantity() > 0) {
                availableSizes.add(productSize);
            }
        }
        if (!shouldShowSoldOutSizes) {
            destinationSizes = availableSizes;
        } else {
            destinationSizes = productSizes;
        }
        // favoritesFeatureEnabled is read only here, so changing it after onStart does not affect
        // the open list.
        productSizeRecyclerAdapter = new ProductSizeRecyclerAdapter(destinationSizes, favoritesFeatureEnabled);
        productSizeRecyclerAdapter.setListener(new ProductSizeRecyclerAdapter.Listener() {
            @Override
            public void onClickProductSize(ProductSize productSize) {
                if (listener!= null) {
                    listener.onClickProductSize(productSize);
                }
                // Picking a size closes the sheet, while favoriting below leaves it open and
                // passes this fragment along to the listener.
                dismiss();
            }

            @Override
            public void onFavorProductSize(ProductSize productSize) {
                if (listener!= null) {
                    listener.onFavorProductSize(ProductSizeBottomSheetDialogFragment.this, productSize);
                }
            }
        });
        productSizesRecyclerView.setHasFixedSize(true);
        productSizesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productSizesRecyclerView.setAdapter(productSizeRecyclerAdapter);
        // With nested scrolling off, the list's scrolls are not passed up to the enclosing bottom
        // sheet.
        productSizesRecyclerView.setNestedScrollingEnabled(false);

        // Every recommended size is marked in the adapter by its manufacturer title; for any other
        // status type, no row is marked.
        if (tardisStatus instanceof TardisService.TardisStatus.AvailableSizeAndUser) {
            TardisService.TardisStatus.AvailableSizeAndUser availableSizeAndUser = (TardisService.TardisStatus.AvailableSizeAndUser) tardisStatus;
            List<TardisSize> tardisSizes = availableSizeAndUser.getTardisSizes();

            for (TardisSize tardisSize : tardisSizes) {
                if (tardisSize.isRecommended()) {
                    productSizeRecyclerAdapter.showTardisRecommendedSize(tardisSize.getManufacturerTitle());
                }
            }
        }
    }

    private void setupTardisSizeFeature (TardisService.TardisStatus tardisStatus) {
        // Returns while views are unbound, when the button field is still null, and whenever the
        // size-table feature is off, leaving the button as it is.
        if (tardisButton == null || !sizeTableFeatureEnabled) {
            return;
        }

        // hide tardis button
        if (tardisStatus instanceof TardisService.TardisStatus.NotAvailable) {
            tardisButton.setVisibility(View.GONE);
        }

        // show tardis button
        if (tardisStatus instanceof TardisService.TardisStatus.AvailableSizeNotUser) {
            tardisButton.setVisibility(View.VISIBLE);
            tardisButton.setText ("Подобрать ваш размер");

            // The hint appears once per status object: its flag is cleared and the listener told,
            // so later setups with the same object hide it.
            if (tardisStatus.shouldDisplayHint()) {
                // show hint
                tardisHintFrameLayout.setVisibility(View.VISIBLE);

                tardisStatus.setShouldDisplayHint(false);
                if (listener != null) {
                    listener.onTardisHintDisplayed();
                }
            } else {
                tardisHintFrameLayout.setVisibility(View.GONE);
            }
        }

        // show tardis button with sizes
        if (tardisStatus instanceof TardisService.TardisStatus.AvailableSizeAndUser) {
            TardisService.TardisStatus.AvailableSizeAndUser availableSizeAndUser = (TardisService.TardisStatus.AvailableSizeAndUser)tardisStatus;
            List<TardisSize> tardisSizes = availableSizeAndUser.getTardisSizes();

            String tardisSizeButtonString = null;
            // If several sizes are recommended, the last one sets the label. The Russian title is
            // used unless it is null, in which case the manufacturer title is used. Locale.ROOT
            // keeps the formatting independent of the device locale.
            for (TardisSize tardisSize : tardisSizes) {
                if (tardisSize.isRecommended()) {
                    String sizePresentation = tardisSize.getRussianTitle() != null ? tardisSize.getRussianTitle() : tardisSize.getManufacturerTitle();
                    tardisSizeButtonString = String.format(Locale.ROOT, "Рекомендуемый размер %s", sizePresentation);
                }
            }
            if (tardisSizeButtonString != null) {
                tardisButton.setText(tardisSizeButtonString);
            } else {
                // Fallback label used when the list holds no recommended size.
                tardisButton.setText("Открыть рекомендацию");
            }
            tardisButton.setVisibility(View.VISIBLE);
        }

        // Reassigns the current adapter, which is null when onStart found no product.
        productSizesRecyclerView.setAdapter(productSizeRecyclerAdapter);
    }

    /**
     * Every call site checks for a null listener, so leaving it unset only drops these callbacks.
     */
    public interface Listener {

        public void onClickProductSize(ProductSize productSize);

        /**
         * Receives the sheet itself, so the caller can answer through displayProductSizeFavored or
         * displayProductSizeRemovedFromFavorites.
         */
        public void onFavorProductSize(ProductSizeBottomSheetDialogFragment productSizeBottomSheetDialogFragment, ProductSize productSize);

        public void onClickSizeTable();

        /**
         * tardisSizeList is null unless the status was AvailableSizeAndUser when the button was
         * tapped.
         */
        public void onClickTardis(List<TardisSize> tardisSizeList);

        public void onTardisHintDisplayed ();

    }
}
