/*
 * Lists TardisSize body parts, each row showing an illustration and a "label: title" heading above
 * a description. The illustration depends on the part type and on the gender fixed for the whole
 * adapter. LENGTH_UNIVERSAL uses one image for every gender, and the length, bust, waist and hips
 * types pick a gendered image.
 */
package ru.ixravel.android.screens.product.view.tardis;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.ixravel.android.R;
import ru.ixravel.android.models.User.Gender;

final class BodyPartsRecyclerAdapter extends RecyclerView.Adapter<BodyPartsRecyclerAdapter.BodyPartViewHolder> {

  /**
   * The same gender applies to every row and is handed to each holder when it is created.
   */
  private final Gender gender;
  private final List<TardisSize.BodyPart> bodyParts;

  BodyPartsRecyclerAdapter(final Gender gender, final List<TardisSize.BodyPart> bodyParts) {
    this.gender = gender;
    this.bodyParts = bodyParts;
  }

  @NonNull
  @Override
  public BodyPartViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    return new BodyPartViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(
            R.layout.list_item_tardis_body_part,
            parent,
            false),
        gender);
  }

  @Override
  public void onBindViewHolder(@NonNull final BodyPartViewHolder holder, final int position) {
    holder.bind(bodyParts.get(position));
  }

  @Override
  public int getItemCount() {
    return bodyParts.size();
  }

  static class BodyPartViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.body_part_image_view)
    ImageView bodyPartImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    private final Gender gender;

    private BodyPartViewHolder(final View itemView, final Gender gender) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.gender = gender;
    }

    private void bind(final TardisSize.BodyPart bodyPart) {
      final Resources resources = bodyPartImageView.getResources();
      // The default label means "Length"; it is used unchanged by both length types and replaced
      // for bust, waist and hips.
      String titlePart = "Длина";
      switch (bodyPart.getType()) {
        // The universal-length image does not depend on gender; the row then takes the common text
        // path with the "Длина" label.
        case LENGTH_UNIVERSAL:
          bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.uni_length));
          break;
        case LENGTH:
          // For a gender other than FEMALE or MALE, the image is left as it was; because holders
          // are recycled, the previous row's picture remains.
          switch (gender) {
            case FEMALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.female_length));
              break;
            case MALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.male_length));
              break;
            default:
              break;
          }
          // LENGTH sets its text here and returns, which gives the same result as the common path
          // below with the "Длина" label.
          titleTextView.setText(String.format("%s: %s", titlePart, bodyPart.getTitle()));
          descriptionTextView.setText(bodyPart.getDescription());
          return;
        case BUST:
          switch (gender) {
            case FEMALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.female_chest));
              break;
            case MALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.male_chest));
              break;
            default:
              break;
          }
          titlePart = "Грудь";
          break;
        case WAIST:
          switch (gender) {
            case FEMALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.female_waist));
              break;
            case MALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.male_waist));
              break;
            default:
              break;
          }
          titlePart = "Талия";
          break;
        case HIPS:
          switch (gender) {
            case FEMALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.female_hips));
              break;
            case MALE:
              bodyPartImageView.setImageDrawable(resources.getDrawable(R.drawable.male_hips));
              break;
            default:
              break;
          }
          titlePart = "Бедра";
          break;
        // Unknown types leave the image untouched and use an empty label, so the heading reads ":
        // title".
        default:
          titlePart = "";
          break;
      }
      // For example, a BUST part titled "42" gets the heading "Грудь: 42", with its description
      // shown below.
      titleTextView.setText(String.format("%s: %s", titlePart, bodyPart.getTitle()));
      descriptionTextView.setText(bodyPart.getDescription());
    }
  }
}
