/*
 * Declares the reactive contract for a size service keyed by puid and product. It covers looking
 * up whether stored measurements exist, fetching available options for a gender, height and
 * weight, and saving measurements. TardisStatus is the result of the lookup: one of three
 * subclasses, each carrying a mutable hint flag.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.screens.product.view.tardis.TardisMeasurements;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;

public interface TardisService {

    abstract class TardisStatus {
        private boolean shouldDisplayHint;

        public boolean shouldDisplayHint() {
            return shouldDisplayHint;
        }

        public void setShouldDisplayHint(boolean shouldDisplayHint) {
            this.shouldDisplayHint = shouldDisplayHint;
        }

        public static class AvailableSizeAndUser extends TardisStatus {
            private final List<TardisSize> tardisSizes;

            /**
             * Package-private, so only code in this package builds the status that carries sizes.
             * The list is stored as given.
             */
            AvailableSizeAndUser(List<TardisSize> tardisSizes) {
                this.tardisSizes = tardisSizes;
            }

            public List<TardisSize> getTardisSizes() {
                return tardisSizes;
            }
        }

        public static class AvailableSizeNotUser extends TardisStatus {

        }

        public static class NotAvailable extends TardisStatus{

        }
    }

    Single<TardisStatus> hasTardisMeasurements(String puid, Product product);
    Single<TardisAvailableOptionsResponse> getTardisAvailableOptions(String gender, int height, int weight);
    Completable saveTardisMeasurements(String puid, TardisMeasurements measurements);
}
