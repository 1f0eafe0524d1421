/*
 * Row holder for one support option: it shows the title text and an icon chosen by subtype, and
 * sends taps to the listener given at construction. The click listener is installed once in the
 * constructor and reads the supportOption field at click time. As a result, a recycled holder
 * reports whichever option bind set last.
 */
package ru.ixravel.android.screens.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import ru.ixravel.android.R;

public final class SupportOptionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.support_option_image_view)
    ImageView supportOptionImageView;
    @BindView(R.id.support_option_text_view)
    TextView supportOptionTextView;

    /**
     * These drawables are loaded once per holder when ButterKnife binds it, not on each bind call.
     */
    @BindDrawable(R.drawable.phone_call)
    Drawable phoneCallDrawable;
    @BindDrawable(R.drawable.phone_callback)
    Drawable phoneCallbackDrawable;
    @BindDrawable(R.drawable.icon_viber)
    Drawable viberIconDrawable;
    @BindDrawable(R.drawable.icon_telegram)
    Drawable telegramIconDrawable;
    @BindDrawable(R.drawable.icon_whatsapp)
    Drawable whatsappIconDrawable;
    @BindDrawable(R.drawable.icon_facebook)
    Drawable facebookMessengerIconDrawable;
    @BindDrawable(R.drawable.icon_vk)
    Drawable vkontakteIconDrawable;
    @BindDrawable(R.drawable.icon_odnoklassniki)
    Drawable odnoklassnikiIconDrawable;
    @BindDrawable(R.drawable.icon_skype)
    Drawable skypeIconDrawable;

    /**
     * Null until the first bind; the click handler checks it, so a tap before binding is ignored.
     */
    private SupportOption supportOption;

    public SupportOptionViewHolder(View itemView, SupportOptionClickListener supportOptionClickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> {
            if (supportOption != null) {
                supportOptionClickListener.onClickSupportOption(supportOption);
            }
        });
    }

    public void bind(SupportOption supportOption) {
        // Kept for the click handler, which reads this field instead of a value captured at
        // construction.
        this.supportOption = supportOption;

        supportOptionTextView.setText(supportOption.getTitle());

        // Only third-party options set an icon here. Other types, and subtypes without a case,
        // leave the image view unchanged.
        if (supportOption.getType() == SupportOption.TYPE_THIRD_PARTY_SERVICE) {
            // For example, subtype 1 (SUBTYPE_TELEGRAM) selects telegramIconDrawable.
            switch (supportOption.getSubtype()) {
                case SupportOption.SUBTYPE_VIBER:
                    supportOptionImageView.setImageDrawable(viberIconDrawable);
                    break;
                case SupportOption.SUBTYPE_TELEGRAM:
                    supportOptionImageView.setImageDrawable(telegramIconDrawable);
                    break;
                case SupportOption.SUBTYPE_FACEBOOK_MESSENGER:
                    supportOptionImageView.setImageDrawable(facebookMessengerIconDrawable);
                    break;
                case SupportOption.SUBTYPE_VKONTAKTE:
                    supportOptionImageView.setImageDrawable(vkontakteIconDrawable);
                    break;
                case SupportOption.SUBTYPE_ODNOKLASSNIKI:
                    supportOptionImageView.setImageDrawable(odnoklassnikiIconDrawable);
                    break;
                case SupportOption.SUBTYPE_SKYPE:
                    supportOptionImageView.setImageDrawable(skypeIconDrawable);
                    break;
            }
        }
    }

    /**
     * Package-private; SupportOptionsRecyclerAdapter supplies it as a method reference to the
     * presenter's onClickSupportOption.
     */
    interface SupportOptionClickListener {
        void onClickSupportOption(SupportOption supportOption);
    }
}
