/*
 * Drives the product-type block of a product screen: one instance binds its views and drawables
 * once, then a display method picks which of two sections is shown and fills it with fixed Russian
 * text, an icon or bold spans. Every display method first calls setVisibilities with one of the
 * content-type codes, so a later call resets which section is visible. The help button in the
 * boutique section reports clicks only to the listener set by setBoutiqueListener.
 */
package ru.ixravel.android.screens.product.view.type;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.ixravel.android.R;

public final class ContentBlockType {
	
	private final static String TAG = ContentBlockType.class.getSimpleName();
	
	/**
	 * Private codes passed only to setVisibilities; each selects which of the two sections stays
	 * visible.
	 */
	private final static int CONTENT_TYPE_OTHER = 0;
	private final static int CONTENT_TYPE_BOUTIQUE = 1;
	private final static int CONTENT_TYPE_MARKETPLACE = 2;
	
	private final View rootView;
	
	@BindDrawable(R.drawable.product_type_moscow)
	Drawable productTypeMoscowDrawable;
	@BindDrawable(R.drawable.product_type_europe)
	Drawable productTypeEuropeDrawable;
	@BindDrawable(R.drawable.product_type_boutique)
	Drawable productTypeBoutique;

	@BindView(R.id.types_without_boutique)
	View typesWithoutBoutiqueLayout;
	@BindView(R.id.boutique_text_1)
	TextView boutiqueText1;
	@BindView(R.id.boutique_text_2)
	TextView boutiqueText2;
	@BindView(R.id.type_boutique)
	View typeBoutiqueLayout;
	@BindView(R.id.product_type_image_view)
	ImageView productTypeImageView;
	@BindView(R.id.product_type_title)
	TextView productTypeTitleTextView;
	@BindView(R.id.product_type_description)
	TextView productTypeDescriptionTextView;
	
	private Listener listener;
	private Listener boutiqueListener;
	private int contentType = CONTENT_TYPE_OTHER;

	/**
	 * ButterKnife.bind fills the annotated fields from rootView through the generated binding
	 * class, so those fields must stay non-private and the constructor must run before any display
	 * method.
	 */
	public ContentBlockType(View rootView) {
		this.rootView = rootView;
		ButterKnife.bind(this, rootView);
	}
	
	/**
	 * The binding wires this to the help button; with no boutique listener set, the click is
	 * ignored.
	 */
	@OnClick(R.id.boutique_help_image_button)
	public void onClickBoutiqueHelpImageButton() {
		if (boutiqueListener != null) {
			boutiqueListener.onClickProductTypeHelp();
		}
	}
	
	/**
	 * OTHER shows the general section, BOUTIQUE shows the boutique section, and MARKETPLACE hides
	 * both; any other value leaves visibility unchanged. Only the two sections are touched, never
	 * rootView itself.
	 */
	private void setVisibilities(int contentType) {
		switch (contentType) {
			case CONTENT_TYPE_OTHER:
				typeBoutiqueLayout.setVisibility(View.GONE);
				typesWithoutBoutiqueLayout.setVisibility(View.VISIBLE);
				break;
			case CONTENT_TYPE_BOUTIQUE:
				typeBoutiqueLayout.setVisibility(View.VISIBLE);
				typesWithoutBoutiqueLayout.setVisibility(View.GONE);
				break;
			case CONTENT_TYPE_MARKETPLACE:
				typeBoutiqueLayout.setVisibility(View.GONE);
				typesWithoutBoutiqueLayout.setVisibility(View.GONE);
				break;
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setBoutiqueListener(Listener boutiqueListener) {
		this.boutiqueListener = boutiqueListener;
	}

	/**
	 * Toggles the whole block, using GONE rather than INVISIBLE so the hidden block takes no
	 * layout space.
	 */
	public void setVisibility(boolean visibility) {
		rootView.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void displayBasic() {
		setVisibilities(CONTENT_TYPE_OTHER);
		this.productTypeTitleTextView.setText("Товар из Москвы");
		this.productTypeDescriptionTextView.setText("Товар находится на складе в Москве, поэтому его доставка займёт минимальное время.");
		this.productTypeImageView.setImageDrawable(this.productTypeMoscowDrawable);
	}

	public void displayEuro() {
		setVisibilities(CONTENT_TYPE_OTHER);
		this.productTypeTitleTextView.setText("Товар из Европы");
		this.productTypeDescriptionTextView.setText("Доставка этого товара займет некоторое время, зато вы получаете лучшую цену от производителя.");
		this.productTypeImageView.setImageDrawable(this.productTypeEuropeDrawable);
	}

	public void displayBoutique() {
		setVisibilities(CONTENT_TYPE_BOUTIQUE);

		// The bold span uses fixed character offsets: 7 to 22 starts right after "Только " and
		// runs to the end of this 22-character string, so editing the text means recounting the
		// offsets.
		SpannableStringBuilder ssb = new SpannableStringBuilder("Только 100% предоплата");
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 7, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.boutiqueText1.setText(ssb);

		ssb = new SpannableStringBuilder("Доставка от 4-х дней. Легкий возврат");
		// Offsets 0 to 21 bold "Доставка от 4-х дней." including its period and leave the rest
		// plain.
		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.boutiqueText2.setText(ssb);
	}

	public void displayLetoile() {
		setVisibilities(CONTENT_TYPE_OTHER);
		this.productTypeTitleTextView.setText("Товар Л‘Этуаль");
		this.productTypeDescriptionTextView.setText("Это товар нашего партнёра. Скидки и бонусные рубли к товару не\u00a0применяются.");
	}
	
	/**
	 * Hides both sections; text and icon set by earlier calls stay in the hidden views.
	 */
	public void displayMarketPlace() {
		setVisibilities(CONTENT_TYPE_MARKETPLACE);
	}

	public void dispose() {
		this.listener = null;
	}

	public interface Listener {
		void onClickProductTypeHelp();
	}

}
