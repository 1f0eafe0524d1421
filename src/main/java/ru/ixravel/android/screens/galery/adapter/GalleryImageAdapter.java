/*
 * Gives a ViewPager one zoomable photo page for each URL in the list. instantiateItem inflates the
 * image layout, loads the URL at that position into its PhotoView through the shared ImageLoader,
 * adds the page to the container and returns the page view itself as the page key. destroyItem
 * removes that same view, and isViewFromObject compares by identity, which works because key and
 * page are one object.
 */
package ru.ixravel.android.screens.galery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import ru.ixravel.android.R;
import ru.ixravel.android.screens.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class GalleryImageAdapter extends PagerAdapter {
	private ArrayList<String> imgUrls;
	private Context context;


	public GalleryImageAdapter(Context context, ArrayList<String> imgUrls){
		this.context = context;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		// The page count is read from the list on each call, so the list must be non-null from
		// construction on.
		return imgUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.image, view, false);
		PhotoView photoView = imageLayout.findViewById(R.id.image);
		// A minimum scale of 1 stops the user from pinching the photo smaller than its base fitted
		// size.
		photoView.setMinimumScale(1);
		ImageLoader.INSTANCE.load(imgUrls.get(position), photoView);
		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
