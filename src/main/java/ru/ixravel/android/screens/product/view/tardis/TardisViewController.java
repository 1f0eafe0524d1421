/*
 * Drives the Tardis sizing flow across two screens. The dressing room collects height and weight,
 * then a body shape (chosen or from a photo), then belly and feet volume. The sizes screen lists
 * sizes and adds one to the cart. Each screen observes its own BehaviorSubject of state, and every
 * handler reads the latest state, derives a new one through reduce calls and pushes it back.
 * Height and weight must load before the other sections open. Saving measurements then moves
 * forward to the sizes screen or goes back, depending on how the dressing room was entered.
 */
package ru.ixravel.android.screens.product.view.tardis;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.ixravel.android.MainActivity;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.User;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.screens.mvi.ViewController;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.TardisService;
import ru.ixravel.android.service.TardisServiceRetrofit;
import ru.ixravel.android.service.UserService;

/**
 * One shared instance, so the dressing room and sizes screens read and write the same state
 * subjects and flags.
 */
@Singleton
public final class TardisViewController extends ViewController {

  @Inject
  ProductService productService;

  @Inject
  UserService userService;

  @Inject
  CartService cartService;

  Router router;

  /**
   * Holds the current dressing room state. BehaviorSubject replays the latest value to each new
   * subscriber, and its getValue is the read side used by every handler.
   */
  private BehaviorSubject<TardisDressingRoomState> dressingRoomState = BehaviorSubject.create();

  private BehaviorSubject<TardisSizesState> sizesState = BehaviorSubject.create();

  /**
   * heightAndWeightSpecified becomes true only after available options load for a height and
   * weight, and it gates the body shape and belly sections. changingMeasurements marks that the
   * dressing room was opened from the sizes screen, so the next save goes back instead of forward.
   */
  private boolean heightAndWeightSpecified, changingMeasurements;

  /**
   * Both subjects are seeded with default states here, so the getLast methods never read an empty
   * subject and views get a state as soon as they subscribe. The router is read from MainActivity
   * at construction time.
   */
  @Inject
  TardisViewController() {
    router = MainActivity.getRouter();
    dressingRoomState.onNext(TardisDressingRoomState.createDefaultState());
    sizesState.onNext(TardisSizesState.createDefaultState());
  }

  /**
   * Returned as Observable so views can only read; only this controller pushes states.
   */
  Observable<TardisSizesState> getSizesState() {
    return sizesState;
  }

  Observable<TardisDressingRoomState> getDressingRoomState() {
    return dressingRoomState;
  }

  /**
   * Resets both screens for a fresh visit. The gender comes from the selected product's section,
   * the dressing room opens with the height and weight section expanded, and the sizes state
   * starts with the given sizes. The heightAndWeightSpecified flag is left as it was.
   */
  public void enteredIntoDressingRoom(List<TardisSize> tardisSizes) {
    productService.getSelectedProduct()
      .map(product -> mapProductSectionToGender(product.getSection()))
      .subscribe(gender -> {
            emitDressingRoomState(TardisDressingRoomState.createDefaultState()
                                    .reduceHeightAndWeightExpanded(true)
                                    .reduceGender(gender));
          emitSizesState(TardisSizesState.createDefaultState()
                           .reduceGender(gender)
                           .reduceTardisSizes(tardisSizes));
        });
  }
  /**
   * Same reset as the overload above, except that the sizes state keeps its default size list.
   */
  public void enteredIntoDressingRoom() {
    productService.getSelectedProduct()
      .map(product -> mapProductSectionToGender(product.getSection()))
      .subscribe(gender -> {
          emitDressingRoomState(TardisDressingRoomState.createDefaultState()
                                  .reduceHeightAndWeightExpanded(true)
                                  .reduceGender(gender));
          emitSizesState(TardisSizesState.createDefaultState()
                           .reduceGender(gender));
        });
  }

  /**
   * Toggles the height and weight section, which needs no prior input, unlike the two sections
   * below.
   */
  void heightAndWeightMeasurementSelected() {
    boolean expanded = !getLastDressingRoomState().isHeightAndWeightExpanded();
    emitDressingRoomState(getLastDressingRoomState().reduceHeightAndWeightExpanded(expanded));
  }

  /**
   * Until height and weight have loaded, the body shape section stays closed and a
   * HEIGHT_AND_WEIGHT_REQUIRED event is emitted instead.
   */
  void bodyShapeMeasurementSelected() {
    if (heightAndWeightSpecified) {
      boolean expanded = !getLastDressingRoomState().isBodyShapeExpanded();
      emitDressingRoomState(getLastDressingRoomState().reduceBodyShapeExpanded(expanded));
    } else {
        emitDressingRoomState(getLastDressingRoomState()
                                .reduceEvent(new TardisDressingRoomState.Event(
                                    TardisDressingRoomState.Event.Type.HEIGHT_AND_WEIGHT_REQUIRED)));
    }
  }

  void bellyAndFeetVolumeMeasurementSelected() {
    if (heightAndWeightSpecified) {
      boolean expanded = !getLastDressingRoomState().isBellyAndFeetVolumeExpanded();
      emitDressingRoomState(getLastDressingRoomState().reduceBellyAndFeetVolumeExpanded(expanded));
    } else {
        emitDressingRoomState(getLastDressingRoomState()
                                .reduceEvent(new TardisDressingRoomState.Event(
                                    TardisDressingRoomState.Event.Type.HEIGHT_AND_WEIGHT_REQUIRED)));
    }
  }

  /**
   * Asks the product service for the options available to the current gender at this height and
   * weight, showing loading on subscribe. On success, the flag unlocks the later sections, and the
   * state stores the options, height and weight, closes this section and opens body shape. On
   * failure, the stack trace is printed and only loading is cleared, leaving the rest of the state
   * unchanged.
   */
  void heightAndWeightSelected(int height, int weight) {
    productService.getTardisAvailableOptions(getLastDressingRoomState().getGender(), height, weight)
      .doOnSubscribe(__ -> {
          emitDressingRoomState(getLastDressingRoomState().reduceLoading(true));
        })
      .subscribe(response -> {
          heightAndWeightSpecified = true;
          emitDressingRoomState(getLastDressingRoomState()
                                  .reduceLoading(false)
                                  .reduceTardisAvailableOptions(response.getOptions())
                                  .reduceHeightAndWeightExpanded(false)
                                  .reduceBodyShapeExpanded(true)
                                  .reduceHeightAndWeightSelected(true)
                                  .reduceHeight(height)
                                  .reduceWeight(weight));
        }, e -> {
          e.printStackTrace();
          emitDressingRoomState(getLastDressingRoomState().reduceLoading(false));
        });
  }

  /**
   * A chosen shape and a photo exclude each other: picking a shape clears any photo, and
   * bodyShapePhotoSelected does the reverse. Either one closes body shape and opens the belly and
   * feet section.
   */
  void bodyShapeSelected(BodyShape bodyShape) {
    emitDressingRoomState(getLastDressingRoomState()
                            .reduceBodyShapeExpanded(false)
                            .reduceBellyAndFeetVolumeExpanded(true)
                            .reduceBodyShapeByPhoto(null)
                            .reduceBodyShape(bodyShape)
                            .reduceBodyShapeSelected());
  }

  /**
   * Only raises ADD_BODY_SHAPE_PHOTO. The state changes later, when bodyShapePhotoSelected
   * receives the file.
   */
  void bodyShapeByPhotoMeasureSelected() {
    emitDressingRoomState(getLastDressingRoomState()
                            .reduceEvent(new TardisDressingRoomState.Event(
                                TardisDressingRoomState.Event.Type.ADD_BODY_SHAPE_PHOTO)));
  }

  void bodyShapePhotoSelected(File file) {
    emitDressingRoomState(getLastDressingRoomState()
                            .reduceBodyShapeExpanded(false)
                            .reduceBellyAndFeetVolumeExpanded(true)
                            .reduceBodyShape(null)
                            .reduceBodyShapeByPhoto(new BodyShapeByPhoto(file))
                            .reduceBodyShapeSelected());
  }

  void bellyAndFeetVolumeSelected(BellyAndFeetVolume bellyAndFeetVolume) {
    emitDressingRoomState(getLastDressingRoomState()
                            .reduceBellyAndFeetVolumeExpanded(false)
                            .reduceBellyAndFeetVolume(bellyAndFeetVolume)
                            .reduceBellyAndFeetSelected());
  }

  /**
   * Checks the stored values rather than the selected flags. Height and weight must both be above
   * zero, a body shape or a photo must be set, and belly and feet volume must be set. For example,
   * height 180 with weight 0 fails the first check, so only a NOT_ALL_MEASUREMENTS_SELECTED event
   * is emitted and nothing is sent.
   */
  void measuresSaved() {
    boolean heightAndWeightSelected =
      getLastDressingRoomState().getHeight() > 0 && getLastDressingRoomState().getWeight() > 0;
    boolean bodyShapeSelected =
      getLastDressingRoomState().getBodyShape() != null || getLastDressingRoomState().getBodyShapeByPhoto() != null;
    boolean bellyAndFeetVolumeSelected = getLastDressingRoomState().getBellyAndFeetVolume() != null;

    if (!heightAndWeightSelected || !bodyShapeSelected || !bellyAndFeetVolumeSelected) {
      emitDressingRoomState(getLastDressingRoomState()
                              .reduceEvent(new TardisDressingRoomState.Event(
                                  TardisDressingRoomState.Event.Type.NOT_ALL_MEASUREMENTS_SELECTED)));
      return;
    }

    emitDressingRoomState(getLastDressingRoomState().reduceLoading(true));
    TardisMeasurements tardisMeasurements =
      new TardisMeasurements(getLastDressingRoomState().getHeight(),
                             getLastDressingRoomState().getWeight(),
                             getLastDressingRoomState().getBodyShape(),
                             getLastDressingRoomState().getBodyShapeByPhoto(),
                             getLastDressingRoomState().getBellyAndFeetVolume());
    // Saving must complete before hasTardisMeasurements is requested. observeOn puts the
    // navigation in onMeasurementsSaved on the Android main thread. doFinally clears loading
    // whether the status arrives or either step fails.
    productService.saveTardisMeasurements(tardisMeasurements)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnComplete(this::onMeasurementsSaved)
      .andThen(productService.hasTardisMeasurements())
      .doFinally(() -> {
          emitDressingRoomState(getLastDressingRoomState().reduceLoading(false));
        })
      .subscribe(this::handleTardisStatus, this::handleErrorWithMeasuresSaving);
  }

  /**
   * The size at position is read when the chain is built, not on subscribe. A position outside the
   * current sizes list therefore throws from this method itself, before loading is shown. The
   * selected product and that size's manufacturer title go to the cart service, and loading spans
   * the whole request.
   */
  void productAddedToCart(int position) {
    productService.getSelectedProduct()
      .doOnSubscribe(__ -> {
          emitSizesState(getLastSizesState().reduceLoading(true));
        })
      .zipWith(Single.just(getLastSizesState().getTardisSizes().get(position)),
               Pair::new)
      .flatMap(productAndTardisSize -> {
          Product product = productAndTardisSize.first;
          TardisSize tardisSize = productAndTardisSize.second;
          return cartService.requestAddToCart(product, tardisSize.getManufacturerTitle());
        })
      .doFinally(() -> {
          emitSizesState(getLastSizesState().reduceLoading(false));
        })
      .subscribe(__ -> {
          emitSizesState(getLastSizesState()
                           .reduceEvent(new TardisSizesState
                                          .Event(TardisSizesState.Event.Type.PRODUCT_ADDED_TO_CART)));
        }, this::handleErrorWithAddingToCart);
  }

  /**
   * Removes both Tardis screens from the router before opening the cart.
   */
  void navigatedToCart() {
    router.remove(Router.Screen.TARDIS_SIZES);
      router.remove(Router.Screen.TARDIS_DRESSING_ROOM);
      router.navigateToCart();
  }

  /**
   * Set before navigating, so the next successful save calls router.back() instead of replacing
   * the dressing room with the sizes screen.
   */
  void goingToChangeMeasures() {
    changingMeasurements = true;
    router.to(Router.Screen.TARDIS_DRESSING_ROOM)
          .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
          .navigate();
  }

  private TardisDressingRoomState getLastDressingRoomState() {
    return dressingRoomState.getValue();
  }

  private TardisSizesState getLastSizesState() {
    return sizesState.getValue();
  }

  /**
   * Only the exact string "MALE" yields MALE. Null, "male" or any other section yields FEMALE.
   */
  private User.Gender mapProductSectionToGender(String productSection) {
    if (productSection == null) {
      return User.Gender.FEMALE;
    }

    if (productSection.equals("MALE")) {
      return User.Gender.MALE;
    } else {
      return User.Gender.FEMALE;
    }
  }

  /**
   * An update equal to the current state is dropped, so observers see nothing for reductions that
   * change nothing.
   */
  private void emitDressingRoomState(TardisDressingRoomState dressingRoomState) {
    if (getLastDressingRoomState().equals(dressingRoomState)) {
      return;
    }
    this.dressingRoomState.onNext(dressingRoomState);
  }

  /**
   * Unlike the dressing room, every sizes state is pushed, even one equal to the current state.
   */
  private void emitSizesState(TardisSizesState sizesState) {
    this.sizesState.onNext(sizesState);
  }

  /**
   * The flag is cleared on use, so only the save that follows goingToChangeMeasures goes back. A
   * first-time save replaces the dressing room with the sizes screen.
   */
  private void onMeasurementsSaved() {
    if (changingMeasurements) {
      changingMeasurements = false;
      router.back();
    } else {
        router.remove(Router.Screen.TARDIS_DRESSING_ROOM);
        router.to(Router.Screen.TARDIS_SIZES)
              .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
              .navigate();
    }
  }

    /**
     * Only an AvailableSizeAndUser status updates the sizes list; any other status leaves the
     * sizes state unchanged.
     */
    private void handleTardisStatus(TardisService.TardisStatus status) {
        if (status instanceof TardisService.TardisStatus.AvailableSizeAndUser) {
            TardisService.TardisStatus.AvailableSizeAndUser sizeAndUser =
                    (TardisService.TardisStatus.AvailableSizeAndUser) status;
            emitSizesState(getLastSizesState()
                    .reduceTardisSizes(sizeAndUser.getTardisSizes()));
        }
  }

  /**
   * A TardisException reopens the body shape section and carries the exception in a TARDIS_ERROR
   * event. Any other failure raises UNKNOWN_TARDIS_ERROR without changing sections.
   */
  private void handleErrorWithMeasuresSaving(Throwable throwable) {
    if (throwable instanceof TardisServiceRetrofit.TardisException) {
        TardisServiceRetrofit.TardisException e = (TardisServiceRetrofit.TardisException) throwable;
        emitDressingRoomState(getLastDressingRoomState()
                .reduceBodyShapeExpanded(true)
                .reduceEvent(new TardisDressingRoomState.Event(
                    TardisDressingRoomState.Event.Type.TARDIS_ERROR, e)));
    } else {
        emitDressingRoomState(getLastDressingRoomState()
                .reduceEvent(new TardisDressingRoomState.Event(
                    TardisDressingRoomState.Event.Type.UNKNOWN_TARDIS_ERROR)));
    }
  }

  /**
   * Only Exception subclasses become an ERROR event carrying the exception; a Throwable that is
   * not an Exception emits nothing.
   */
  private void handleErrorWithAddingToCart(Throwable throwable) {
    if (throwable instanceof Exception) {
        emitSizesState(getLastSizesState()
                .reduceEvent(new TardisSizesState.Event(
                    TardisSizesState.Event.Type.ERROR, (Exception) throwable)));
    }
  }
}
