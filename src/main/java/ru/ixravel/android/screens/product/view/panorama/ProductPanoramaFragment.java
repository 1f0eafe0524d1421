/*
 * Shows a product's 360-degree photos as one zoomable image that changes frame as the user drags
 * sideways. On each resume the fragment attaches a fresh presenter and reports that it appeared;
 * displayPanorama reads the current product from the global Store and loads every photo URL
 * concurrently. Each bitmap is shrunk, wrapped in a drawable on the main thread and counted on the
 * progress bar. When all have arrived, the drawables are sorted by the index parsed from each URL
 * and the first is shown. While the progress bar is visible, touches only pan or zoom; afterwards
 * a drag of more than 10 dp steps to the neighbouring frame, wrapping at both ends.
 */
package ru.ixravel.android.screens.product.view.panorama;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;
import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ImageLoader;
import ru.ixravel.android.utils.FunctionalUtils;

public class ProductPanoramaFragment extends Fragment implements ProductPanoramaContract.View {
  /**
   * Horizontal drag distance in dp that must be exceeded before the frame changes; measured from
   * lastTouchPositionDp, not from the original touch-down point.
   */
  private static final int IMAGE_CHANGE_THRESHOLD_DP = 10;

  @BindView(R.id.panorama_image_view)
  ImageViewTouch panoramaImageView;
  @BindView(R.id.loadingProgressBar)
  ProgressBar loadingProgressBar;

  private Disposable panoramaImagesSubscription;
  /**
   * Filled in index order only after every photo has loaded, so it stays empty while loading;
   * nextImage and previousImage index into it.
   */
  private List<Drawable> panoramaImageDrawables = new ArrayList<>();
  /**
   * X position in dp recorded at touch-down and again after each frame change, so each further
   * step needs another drag of more than the threshold.
   */
  private int lastTouchPositionDp;
  /**
   * Position in panoramaImageDrawables of the frame on screen; it starts at 0, which matches the
   * first drawable shown after loading.
   */
  private int currentImageIndex;
  private ProductPanoramaContract.Presenter presenter;

  @Override
  public android.view.View onCreateView(LayoutInflater inflater,
                                        @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {

    android.view.View view = inflater.inflate(R.layout.fragment_product_panorama, container, false);

    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // The presenter is fetched from the application component on every resume and detached in
    // onPause, so view callbacks reach it only between those two calls.
    presenter = AndroidApplication.applicationComponent().productPanoramaPresenter();
    presenter.attachView(this);
    presenter.onAppear();
  }

  @Override
  public void onPause() {
    super.onPause();

    presenter.detachView();
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // The field is null if displayPanorama never ran or returned before subscribing; disposing
    // stops pending loads from touching views after the fragment leaves its activity.
    if (panoramaImagesSubscription != null) {
      panoramaImagesSubscription.dispose();
    }
  }

  @Override
  public void displayPanorama() {
    // The bar is shown before the product check, so when there is no product or no 360 photo set,
    // isLoading stays true and touches go straight to the zoom view.
    displayLoadingProgressBar();

    final ProductResponse productResponse = Store.INSTANCE.getState().getProductResponse();
    final Product product = productResponse != null ? productResponse.getProduct() : null;
    if (product == null || product.getPhoto360() == null) {
      return;
    }

    // flatMapSingle runs the loads concurrently, so frames arrive in any order and each carries
    // its own index for the later sort; toList waits for all of them, and any error goes to the
    // second handler with nothing displayed.
    panoramaImagesSubscription = Observable.fromIterable(product.getPhoto360().getPhotoUrls())
        .flatMapSingle(this::loadPanoramaImage)
        .observeOn(AndroidSchedulers.mainThread())
        .map(this::createPanoramaImageDrawable)
        .doOnNext(indexDrawable -> incrementLoadingProgressBar())
        .toList()
        .subscribe(
            indexDrawables -> {
              // Sorts ascending by parsed index; for example, arrival indexes 3, 1, 2 become 1, 2,
              // 3 before they are copied into panoramaImageDrawables.
              Collections.sort(
                  indexDrawables,
                  (pair1, pair2) -> (pair1.first - pair2.first));

              for (Pair<Integer, Drawable> indexDrawable : indexDrawables) {
                panoramaImageDrawables.add(indexDrawable.second);
              }

              // Restores full opacity, undoing the 0.4 dimming applied while the frame with index
              // 1 served as a preview.
              panoramaImageView.setAlpha(1F);
              panoramaImageView.setImageDrawable(panoramaImageDrawables.get(0));

              hideLoadingProgressBar();
            },
            throwable -> throwable.printStackTrace()
        );
  }

  @Override
  public void navigateBack() {
    if (getActivity() != null) {
      ((BaseActivity) getActivity()).fragmentController.back();
    }
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.close_image_button)
  void onClickCloseImageButton() {
    presenter.onClose();
  }

  @SuppressLint("ClickableViewAccessibility")
  @SuppressWarnings("unused")
  @OnTouch(R.id.panorama_image_touch_interceptor_view)
  boolean onTouchPanoramaImageTouchInterceptorView(MotionEvent motionEvent) {
    // While loading, the list of frames is incomplete, so touches only pan or zoom the current
    // image.
    if (isLoading()) {
      return panoramaImageView.onTouchEvent(motionEvent);
    }

    // Only down and move events run the frame-stepping logic; up, cancel and multi-pointer events
    // pass directly to the zoom view.
    switch(MotionEventCompat.getActionMasked(motionEvent)) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchPositionDp = pxToDp((int) motionEvent.getX());
        break;
      }
      case MotionEvent.ACTION_MOVE:
        break;
      default:
        return panoramaImageView.onTouchEvent(motionEvent);
    }

    final int currentTouchPositionDp = pxToDp((int) motionEvent.getX());

    // A rightward drag shows the previous frame and a leftward drag shows the next one. For
    // example, down at 100 dp and a move to 111 dp gives 11 > 10, which calls previousImage and
    // resets the reference point to 111. Passing the current display matrix keeps the zoom and pan
    // across frames.
    if (currentTouchPositionDp - lastTouchPositionDp > IMAGE_CHANGE_THRESHOLD_DP) {
      final Matrix displayMatrix = panoramaImageView.getDisplayMatrix();
      panoramaImageView.setImageDrawable(
          previousImage(),
          displayMatrix,
          -1,
          -1);
      lastTouchPositionDp = currentTouchPositionDp;
    } else if (currentTouchPositionDp - lastTouchPositionDp < -IMAGE_CHANGE_THRESHOLD_DP) {
      final Matrix displayMatrix = panoramaImageView.getDisplayMatrix();
      panoramaImageView.setImageDrawable(
          nextImage(),
          displayMatrix,
          -1,
          -1);
      lastTouchPositionDp = currentTouchPositionDp;
    }

    // The event is still forwarded after a frame change, so the zoom view keeps handling pan and
    // pinch gestures on the new frame.
    return panoramaImageView.onTouchEvent(motionEvent);
  }

  private void displayLoadingProgressBar() {
    // The bar's maximum is 360 / 15 = 24 steps, and it advances by one step for each loaded photo.
    loadingProgressBar.setMax(360 / 15);
    loadingProgressBar.setProgress(0);
    loadingProgressBar.setVisibility(android.view.View.VISIBLE);
  }

  private void incrementLoadingProgressBar() {
    loadingProgressBar.setProgress(loadingProgressBar.getProgress() + 1);
  }

  private void hideLoadingProgressBar() {
    loadingProgressBar.setVisibility(android.view.View.GONE);
  }

  private boolean isLoading() {
    // The progress bar's visibility doubles as the loading flag read by the touch handler.
    return loadingProgressBar.getVisibility() == View.VISIBLE;
  }

  /**
   * Wraps the callback-based preload in a Single that emits the frame index with the shrunk
   * bitmap. The bitmap is re-encoded as JPEG at quality 75 and then decoded with inSampleSize 2,
   * which halves each side; a 2000x1000 photo becomes 1000x500.
   */
  private Single<Pair<Integer, Bitmap>> loadPanoramaImage(String photoUrl) {
    return Single.create(emitter ->
        ImageLoader.INSTANCE.preload(getContext(),
            photoUrl,
            FunctionalUtils.fromConsumer(bitmap -> {
              final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
              bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);

              final BitmapFactory.Options options = new BitmapFactory.Options();
              options.inSampleSize = 2;
              final Bitmap adjustedBitmap =
                  BitmapFactory.decodeStream(
                      new ByteArrayInputStream(
                          outputStream.toByteArray()),
                      null,
                      options);

              emitter.onSuccess(new Pair<>(indexOfImage(photoUrl), adjustedBitmap));
            })
        ));
  }

  private Pair<Integer, Drawable> createPanoramaImageDrawable(Pair<Integer, Bitmap> indexBitmap) {
    final BitmapDrawable drawable = new BitmapDrawable(
        getResources(),
        indexBitmap.second);

    // The frame with index 1 is shown at 40% opacity as a preview as soon as it arrives, while the
    // other frames are still loading.
    if (indexBitmap.first == 1) {
      panoramaImageView.setAlpha(0.4F);
      panoramaImageView.setImageDrawable(drawable);
    }

    return new Pair<>(indexBitmap.first, drawable);
  }

  /**
   * Takes the last path segment and parses the text before its first "b" as the index; for
   * example, ".../12b.jpg" gives "12", which parses to 12.
   */
  private int indexOfImage(final String photoUrl) {
    final String[] photoUrlParts = photoUrl.split("/");
    final String photoUrlPart = photoUrlParts[photoUrlParts.length - 1];
    final String indexString = photoUrlPart.split("b")[0];
    return Integer.parseInt(indexString);
  }

  private int pxToDp(final int px) {
    // Converts using the system display density and truncates toward zero; for example, 301 px at
    // density 2.0 gives 150 dp.
    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * Advances by one and wraps from the last frame back to 0; previousImage mirrors this and wraps
   * from 0 to the last frame.
   */
  private Drawable nextImage() {
    currentImageIndex++;
    if (currentImageIndex > panoramaImageDrawables.size() - 1)
      currentImageIndex = 0;
    return panoramaImageDrawables.get(currentImageIndex);
  }

  private Drawable previousImage() {
    currentImageIndex--;
    if (currentImageIndex < 0)
      currentImageIndex = panoramaImageDrawables.size() - 1;
    return panoramaImageDrawables.get(currentImageIndex);
  }
}
