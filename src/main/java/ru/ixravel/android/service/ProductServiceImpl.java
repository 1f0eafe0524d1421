/*
 * Loads product details and related content from IxravelApi through RxJava and keeps some
 * in-memory session state: the selected product, a list of viewed products and the uid from the
 * latest product response. requestProduct fills the returned Product with fields from the wider
 * response, sends its video URL through a local caching proxy and dispatches an OpenProduct action
 * to the global Store. The Tardis calls depend on that state, so requestProduct and
 * setSelectedProduct must have run before hasTardisMeasurements or saveTardisMeasurements see a
 * product and a uid. Looks and catalog trees are fetched and reshaped into screen models.
 */
package ru.ixravel.android.service;

import android.util.Log;

import androidx.core.util.Pair;

import com.danikula.videocache.HttpProxyCacheServer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.models.AppliedDiscount;
import ru.ixravel.android.models.CatalogTree;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.User;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.responses.AddReviewPhotoResponse;
import ru.ixravel.android.network.responses.CatalogTreeResponse;
import ru.ixravel.android.network.responses.GetLooksResponse;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.OpenProduct;
import ru.ixravel.android.screens.looks.model.Look;
import ru.ixravel.android.screens.product.view.tardis.TardisMeasurements;

public final class ProductServiceImpl implements ProductService {
    private final IxravelApi ixravelApi;
    private final UserController userController;
    /**
     * One proxy per service instance, built on the application context; setupProductVideoCache
     * sends each non-null product video URL through it.
     */
    private final HttpProxyCacheServer proxyCacheServer;
    /**
     * Kept most recent first by addToRecentProducts, or in caller order after
     * updateRecentProducts; nothing here limits its size.
     */
    private final List<Product> recentProducts = new ArrayList<>();
    private final TardisService tardisService;
    /**
     * Null until the Completable from setSelectedProduct runs; getSelectedProduct and
     * hasTardisMeasurements branch on it.
     */
    @Nullable
    private Product selectedProduct;
    /**
     * Stays null until a requestProduct response has been mapped; TardisService receives it for
     * both measurement calls.
     */
    @Nullable
    private String tardisPuid;

    @Inject
    ProductServiceImpl(IxravelApi ixravelApi, TardisService tardisService) {
        this.ixravelApi = ixravelApi;
        // Taken from the application component rather than the constructor, so the factory does
        // not supply it.
        userController = AndroidApplication.applicationComponent().userController();
        proxyCacheServer = new HttpProxyCacheServer(AndroidApplication.applicationComponent().context());
        this.tardisService = tardisService;
    }

    /**
     * Error that getSelectedProduct sends to subscribers through onError when nothing is selected.
     */
    private static class NoProductSelectedException extends Exception {
    }

    @Override
    public Single<Product> requestProduct(String skuNumber) {
        // The map body runs once per successful response; any exception thrown inside it, such as
        // from an empty item list, reaches subscribers as an error instead of a product.
        return ixravelApi.requestProduct(skuNumber)
                .map(productResponse -> {

                    // Debug dump of the price and discount fields under one log tag; it only reads
                    // the response.
                    Log.d("THIRD_PRICE_TEST", "Product RECEIVED:");

                    Log.d("THIRD_PRICE_TEST", "retailPrice " + " " + productResponse.getProduct().getRetailPrice());
                    Log.d("THIRD_PRICE_TEST", "shopPrice " + " " + productResponse.getProduct().getShopPrice());
                    Log.d("THIRD_PRICE_TEST", "priceRetail " + " " + productResponse.getProduct().getPriceRetail());
                    Log.d("THIRD_PRICE_TEST", "price " + " " + productResponse.getProduct().getPrice());
                    Log.d("THIRD_PRICE_TEST", "discountRate " + " " + productResponse.getProduct().getDiscountRate());
                    Log.d("THIRD_PRICE_TEST", "discount " + " " + productResponse.getProduct().getDiscount());
                    Log.d("THIRD_PRICE_TEST", "finalPrice " + " " + productResponse.getProduct().isFinalPrice());

                    Log.d("THIRD_PRICE_TEST", "cashlessPrice " + " " + productResponse.getProduct().getCashlessPrice());
                    Log.d("THIRD_PRICE_TEST", "cashlessDiscountValue " + " " + productResponse.getProduct().getCashlessDiscountValue());

                    Log.d("THIRD_PRICE_TEST", "APPLIED DISCOUNT:");
                    // The log output tells a null discount list apart from an empty one.
                    if (productResponse.getProduct().getAppliedDiscounts() != null) {
                        if (productResponse.getProduct().getAppliedDiscounts().size() > 0) {
                            for (AppliedDiscount d : productResponse.getProduct().getAppliedDiscounts()) {
                                Log.d("THIRD_PRICE_TEST", "    " + d);
                            }
                        } else {
                            Log.d("THIRD_PRICE_TEST", "EMPTY");
                        }
                    } else {
                        Log.d("THIRD_PRICE_TEST", "NULL");
                    }

                    Log.d("THIRD_PRICE_TEST", "discountedPrice " + " " + productResponse.getProduct().getDiscountedPrice());
                    Log.d("THIRD_PRICE_TEST", "discountedPriceWithoutPrepayment " + " " + productResponse.getProduct().getDiscountedPriceWithoutPrepayment());

                    Log.d("THIRD_PRICE_TEST", "discountComment " + " " + productResponse.getProduct().getDiscountComment());
                    Log.d("THIRD_PRICE_TEST", "priceYouSave " + " " + productResponse.getProduct().getPriceYouSave());
                    Log.d("THIRD_PRICE_TEST", "economy " + " " + productResponse.getProduct().getEconomy());
                    Log.d("THIRD_PRICE_TEST", "blackFridayEconomy " + " " + productResponse.getProduct().getBlackFridayEconomy());
                    Log.d("THIRD_PRICE_TEST", "couponDiscountPrice " + " " + productResponse.getProduct().getCouponDiscountPrice());
                    Log.d("THIRD_PRICE_TEST", "promocode " + " " + productResponse.getProduct().getPromocode());

                    // Dispatched before the product is filled in and keyed by the first item's
                    // variant code, so the response must carry at least one item, and the Store
                    // has seen the open even if a later step in this map throws.
                    Store.INSTANCE.dispatch(
                            new OpenProduct(
                                    productResponse.getProduct().getSkuNumber(),
                                    productResponse.getProduct().getItems().get(0).getVariantCode()));
                    // Overwritten by every product response. Its only caller, ProductCardPresenter,
                    // selects each product right after loading it, so this is the selected one's uid.
                    tardisPuid = productResponse.getUid();
                    // The nested product from the response is changed in place and returned; the
                    // setters below copy response-level fields onto it.
                    Product product = productResponse.getProduct();
                    product.setBrandImageUrl(productResponse.getBrandImageUrl());
                    product.setCategory(productResponse.getProductCategory());
                    product.setSameProducts(productResponse.getSameProducts());
                    product.setRecentlyViewedProducts(productResponse.getRecentlyViewedProducts());
                    product.setReviewed(productResponse.isAccountHasReview());
                    product.setNavisionId(productResponse.getNavId());
                    product.setLetoile(productResponse.getProduct().isLetoile());
                    product.setFitVariants(productResponse.getFitVariants());
                    product.setKzCities(productResponse.getKzCities());
                    product.setMainCampaign(productResponse.getMainCampaign());
                    product.setUpsellProducts(productResponse.getUpsellProducts());
                    product.setBrandDiscountAllowed(productResponse.isBrandDiscountAllowed());
                    product.setCampaignDiscountAllowed(productResponse.isCampaignDiscountAllowed());
                    product.setBlackFridayViews(productResponse.getBlackFridayViews());
                    product.setLook(productResponse.getLook());
                    product.setConfirmAdult(productResponse.isConfirmAdult());

                    // Only the first section is kept; with null or empty sections the product's
                    // section stays as the response delivered it.
                    if (productResponse.getSections() != null && !productResponse.getSections().isEmpty()) {
                        product.setSection(productResponse.getSections().get(0));
                    }

                    // A missing account city sets the delivery city to null rather than keeping
                    // any value the product arrived with.
                    if (productResponse.getAccountCity() != null) {
                        product.setCityToDeliver(productResponse.getAccountCity().getName());
                    } else {
                        product.setCityToDeliver(null);
                    }

                    product.setDeliveryEstimate(productResponse.getDeliveryEstimate());
                    product.setDeliveryEstimateMessage(productResponse.getDeliveryEstimateMessage());
                    // Runs after the other fields are set and rewrites the video URL the nested
                    // product came with.
                    setupProductVideoCache(product);

                    final List<ProductResponse.SimilarColor> similarColors = productResponse.getSimilarColors();
                    // Favored is only ever raised to true from isInFavorites and never cleared.
                    // The list is attached only when it is non-empty, so a null or empty list
                    // leaves the product's similar colors untouched.
                    if (similarColors != null && !similarColors.isEmpty()) {
                        for (ProductResponse.SimilarColor color : similarColors) {
                            if (color.isInFavorites()) {
                                color.setFavored(true);
                            }
                        }
                        product.setSimilarColors(similarColors);
                    }
                    product.setDeliveryEstimateEmpty(productResponse.getIsDeliveryEstimateEmpty());
                    return product;
                });
    }

    @Override
    public Completable requestLeaveReview(String skuNumber, int rating, String comment, List<String> photos, String sizeFit) {
        // ignoreElement drops the response body, so callers learn only success or failure.
        return ixravelApi.requestLeaveReview(skuNumber, rating, comment, photos, sizeFit).ignoreElement();
    }

    @Override
    public Single<String> requestAddReviewPhoto(File image) {
        // Emits only the id field of the upload response.
        return ixravelApi.requestAddReviewPhoto(image).map(AddReviewPhotoResponse::getId);
    }

    @Override
    public Single<Product> getSelectedProduct() {
        // The field is read when someone subscribes, not when this method is called, so a Single
        // built earlier still sees a selection made later.
        return Single.create(emitter -> {
            Product product = selectedProduct;
            if (product != null) {
                emitter.onSuccess(product);
            } else {
                emitter.onError(new NoProductSelectedException());
            }
        });
    }

    @Override
    public Completable setSelectedProduct(Product selectedProduct) {
        // The assignment happens only on subscription, so calling this without subscribing leaves
        // the selection unchanged. Passing null clears it, after which getSelectedProduct errors.
        return Completable.fromAction(() -> ProductServiceImpl.this.selectedProduct = selectedProduct);
    }

    @Override
    public Observable<Product> getRecentProducts() {
        // Iterates the live list when subscribed, in its current order.
        return Observable.fromIterable(recentProducts);
    }

    @Override
    public Completable addToRecentProducts(Product product) {
        return Completable.fromAction(() -> {
            // contains compares with Product.equals, so an equal product that is already present
            // keeps its old position instead of moving to the front.
            if (!recentProducts.contains(product)) {
                recentProducts.add(0, product);
            }
        });
    }

    @Override
    public Completable updateRecentProducts(List<Product> products) {
        return Completable.fromAction(() -> {
            // Replaces the whole list in the given order, with no re-sorting or removal of
            // duplicates.
            recentProducts.clear();
            recentProducts.addAll(products);
        });
    }

    @Override
    public Single<LooksData> getLooksData(int looksCount) {
        // The second LooksData argument is totalPages times 10, so a response reporting 3 pages
        // yields 30.
        return ixravelApi.requestLooksData(looksCount)
                .flatMap(getLooksResponse -> Single.zip(
                        createLooks(getLooksResponse).toList(),
                        Single.just(getLooksResponse.getTotalPages()),
                        (looks, totalPages) -> new LooksData(looks, totalPages * 10)
                ));
    }

    @Override
    public Single<List<CatalogTree>> getCatalogs() {
        // Trees with null nodes are dropped. Each remaining tree passes its own path to every
        // child node through addAllProductsTree before the list is collected, so the returned
        // trees have already been changed.
        return ixravelApi.requestCatalogTree(null)
                .map(catalogTreeResponse -> catalogTreeResponse)
                .map(CatalogTreeResponse::getTree)
                .flatMapObservable(Observable::fromIterable)
                .filter(tree -> tree.getNodes() != null)
                .filter(tree -> true)
                .doOnNext(tree -> {
                    for (CatalogTree node : tree.getNodes()) {
                        node.addAllProductsTree(tree.getPath());
                    }
                })
                .toList();
    }

    @Override
    public Single<TardisService.TardisStatus> hasTardisMeasurements() {
        // Read at call time, unlike getSelectedProduct; with no selection the result is
        // NotAvailable and TardisService is not called.
        Product product = selectedProduct;
        if (product == null) {
            return Single.just(new TardisService.TardisStatus.NotAvailable());
        } else {
            return tardisService.hasTardisMeasurements(tardisPuid, product);
        }
    }

    @Override
    public Single<TardisAvailableOptionsResponse> getTardisAvailableOptions(User.Gender gender, int height, int weight) {

        // Every gender other than MALE maps to "female". A null gender makes the enum switch throw
        // NullPointerException before any Single is built.
        String genderString = "female";
        switch (gender) {
            case MALE:
                genderString = "male";
                break;
        }

        return tardisService.getTardisAvailableOptions(genderString, height, weight);
    }

    @Override
    public Completable saveTardisMeasurements(TardisMeasurements tardisMeasurements) {
        // Uses the uid captured by the most recent requestProduct.
        return tardisService.saveTardisMeasurements(tardisPuid, tardisMeasurements);
    }

    private void setupProductVideoCache(Product product) {
        // A null source is left as it is. Otherwise ".mp4" is appended before proxying, so a
        // source ending in /v/123 becomes the proxy URL for /v/123.mp4.
        if (product.getVideoSource() != null) {
            product.setVideoSource(
                    proxyCacheServer.getProxyUrl(product.getVideoSource() + ".mp4")
            );
        }
    }

    private Observable<Look> createLooks(GetLooksResponse getLooksResponse) {
        // Each look's products become Look.Product models and are collected into a list, then
        // paired with the source look, so the filter and map below see both the converted products
        // and the raw look fields.
        return Observable.fromIterable(getLooksResponse.getLooks().getLooks())
                .flatMapSingle(look -> Observable.fromIterable(look.getProducts())
                        .map(product -> {
                            List<Look.Product.Size> sizeList = new ArrayList<>();
                            // Each item adds one size with its display size and variant code, in
                            // item order.
                            for (ru.ixravel.android.models.Look.Product.Item item : product.getItems()) {
                                sizeList.add(new Look.Product.Size(item.getSizeToShow(), item.getVariantCode()));
                            }
                            String currencySymbol;
                            // KZT and BYN get suffixes that start with a space; RUB and any
                            // unrecognised code fall through to the ₽ sign with no space.
                            switch (product.getPrice().getCurrencyCode()) {
                                case "KZT":
                                    currencySymbol = " тг.";
                                    break;
                                case "BYN":
                                    currencySymbol = " руб.";
                                    break;
                                case "RUB":
                                default:
                                    currencySymbol = "₽";
                            }
                            // A no-size product carries only the first size, so it needs at least
                            // one item; a sized product carries the whole list and a null single
                            // size.
                            return new Look.Product(
                                    product.getSkuNumber(),
                                    product.getBrand(),
                                    product.getName(),
                                    product.getImage(),
                                    product.getPriceRetail().getFormat(),
                                    product.getPrice().getFormat(),
                                    product.getDiscountRate(),
                                    currencySymbol,
                                    false,
                                    product.isInFavorites(),
                                    product.isNoSize(),
                                    product.isNoSize() ? sizeList.get(0) : null,
                                    product.isNoSize() ? null : sizeList
                            );
                        })
                        .toList()
                        .zipWith(Single.just(look), (products, look1) -> new Pair<List<Look.Product>, ru.ixravel.android.models.Look>(products, look1))
                )
                // Looks with a main image need 2 to 5 products, looks without one need 3 to 5
                .filter(pair -> {
                    // An empty main-image string counts as no main image, so a look with an empty
                    // image and exactly 2 products is dropped, while the same look with an image
                    // is kept.
                    if (pair.second.getMainImage() != null && !pair.second.getMainImage().isEmpty()) {
                        return pair.first.size() >= 2 && pair.first.size() <= 5;
                    } else {
                        return pair.first.size() > 2 && pair.first.size() <= 5;
                    }
                })
                .map(pair -> {
                    // Only the exact string "left" gives LEFT; null and every other value,
                    // including "LEFT" or "right", give CENTER.
                    String gravity = pair.second.getPosition();
                    Look.MainImageGravity mainImageGravity;
                    if (gravity == null) {
                        mainImageGravity = Look.MainImageGravity.CENTER;
                    } else if (gravity.equals("left")) {
                        mainImageGravity = Look.MainImageGravity.LEFT;
                    } else {
                        mainImageGravity = Look.MainImageGravity.CENTER;
                    }
                    return new Look(pair.second.getText(),
                            pair.second.getSubtext(),
                            pair.second.getMainImage(),
                            pair.first,
                            mainImageGravity);
                });
    }
}
