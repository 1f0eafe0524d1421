/*
 * ButterKnife binding for SupportOptionViewHolder. It finds the icon and title views in the row
 * layout, then loads each bound drawable from the row view's context through ContextCompat. unbind
 * clears the target reference and the two view fields, and a repeated call throws
 * IllegalStateException.
 */
package ru.ixravel.android.screens.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.ixravel.android.R;

public final class SupportOptionViewHolder_ViewBinding implements Unbinder {
  private SupportOptionViewHolder target;

  public SupportOptionViewHolder_ViewBinding(SupportOptionViewHolder target, View source) {
    this.target = target;

    // The quoted names appear in the error raised when a view id is missing or has the wrong
    // class.
    target.supportOptionImageView = Utils.findRequiredViewAsType(source, R.id.support_option_image_view, "field 'supportOptionImageView'", ImageView.class);
    target.supportOptionTextView = Utils.findRequiredViewAsType(source, R.id.support_option_text_view, "field 'supportOptionTextView'", TextView.class);
    // Drawables are resolved from the source view's context, so they follow that context's theme
    // and configuration.
    Context context = source.getContext();
    // ContextCompat.getDrawable works the same across API levels, which spares this code any
    // version checks.
    target.phoneCallDrawable = ContextCompat.getDrawable(context, R.drawable.phone_call);
    target.phoneCallbackDrawable = ContextCompat.getDrawable(context, R.drawable.phone_callback);
    target.viberIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_viber);
    target.telegramIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_telegram);
    target.whatsappIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_whatsapp);
    target.facebookMessengerIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_facebook);
    target.vkontakteIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_vk);
    target.odnoklassnikiIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_odnoklassniki);
    target.skypeIconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_skype);
  }

  @Override
  public void unbind() {
    SupportOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two view fields are cleared; the drawable fields keep their values.
    target.supportOptionImageView = null;
    target.supportOptionTextView = null;
  }
}
