/*
 * Supplies address suggestions to an autocomplete text field. Each time the filter runs, it asks
 * the Dadata API for up to 10 suggestions between the two bounds, blocks its worker thread until
 * the reply or error arrives, and publishes the list into suggestsData. getCount, getItem and
 * getView then read from suggestsData, drawing each suggestion's value into a recycled li_search
 * row whose ViewHolder is kept in the row's tag.
 */
package ru.ixravel.android.screens.addresses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import ru.ixravel.android.R;
import ru.ixravel.android.models.DadataSuggests;
import ru.ixravel.android.network.dadata.DadataApi;

public class AddressesAutocompleteAdapter extends ArrayAdapter<DadataSuggests> implements Filterable {
	/**
	 * Replaced wholesale by each non-empty filter result; null until the first one arrives.
	 */
	private List<DadataSuggests> suggestsData;
	private final DadataApi dadataApi;

	private final String fromBound;
	private final String toBound;

	@Inject
	public AddressesAutocompleteAdapter(Activity activity, DadataApi dadataApi, String fromBound, String toBound) {
		super(activity, 0);
		this.dadataApi = dadataApi;
		this.fromBound = fromBound;
		this.toBound = toBound;
	}

	public boolean hasSuggestions() {
		return suggestsData != null && suggestsData.size() > 0;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		DadataSuggests suggests = getItem(position);
		ViewHolder vh;

		// A row is inflated only when there is none to recycle, and recycled rows already carry
		// their holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.li_search, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		//noinspection ConstantConditions
		vh.tvName.setText(suggests.getValue());

		return convertView;
	}

	@Override
	public int getCount() {
		return suggestsData != null ? suggestsData.size() : 0;
	}

	@Override
	public DadataSuggests getItem(int position) {
		return suggestsData.get(position);
	}

	@NonNull
	@Override
	public Filter getFilter() {
		// A new filter per call, so each one carries its own FilterResults object.
		return new SuggestsFilter();
	}

	private class SuggestsFilter extends Filter {
		private final FilterResults filterResults = new FilterResults();

		@NonNull
		@Override
		protected FilterResults performFiltering(CharSequence str) {
			// A null query skips the request and returns the results object unchanged, with count
			// 0 if it was never filled.
			if (str != null) {
				// get address suggests
				getSuggests(str.toString());
			}

			return filterResults;
		}

		// Blocks the filtering thread until the suggests request finishes
		@SuppressLint("CheckResult")
		private void getSuggests(String query) {
			// Counted down by either the success or the error callback, so the wait below ends
			// whichever way the request finishes.
			CountDownLatch latch = new CountDownLatch(1);

			dadataApi.requestAddressSuggests(query, 10, new DadataApi.Bound(fromBound), new DadataApi.Bound(toBound),
					null)
					.subscribe(response -> {
						filterResults.values = response.getSuggests();
						filterResults.count = response.getSuggests().size();
						latch.countDown();
					}, e -> {
						e.printStackTrace();
						latch.countDown();
					});

			try {
				// Filter calls performFiltering on a worker thread, so waiting here keeps the UI
				// responsive while making the asynchronous result available before the method
				// returns.
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults filterResults) {
			// On an empty or failed result suggestsData keeps its previous list, and the views are
			// only told the data is invalid.
			if (filterResults != null && filterResults.count > 0) {
				suggestsData = (List<DadataSuggests>) filterResults.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public class ViewHolder {
		@BindView(R.id.tvName)
		TextView tvName;

		public ViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
}
