/*
 * Click handler for the star buttons of the rating dialog. It finds the tapped star by view id,
 * fills the stars up to it and empties the rest, enables the counter button with "n/5" plus the
 * caption, and stores n in ColorUtils.currentRating for RateDialogClickListener.
 */
package app.dialogs;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.draletro.simplenavbarfree.R;

public final class StarRatingClickListener implements View.OnClickListener
{
  public final ImageButton[] stars;
  public final AppCompatButton counterButton;
  public final String caption;

  @Override
  public void onClick(View v)
  {
    // Stays -1 when the clicked view is none of the stars; the images are then left as they are
    // and a rating of 0 is recorded.
    int mark = -1;

    for (int i = 0; i < stars.length; i++)
      if (stars[i].getId() == v.getId())
      {
        mark = i;
        break;
      }

    if (mark != -1)
    {
      int i = 0;

      // Example with five stars: tapping the third (index 2) makes stars 0 to 2 active and 3 and 4
      // inactive, and the counter shows "3/5".
      while (i <= mark)
        stars[i++].setImageResource(R.drawable.ic_star_active);

      while (i < stars.length)
        stars[i++].setImageResource(R.drawable.ic_star_deactive);
    }

    counterButton.setEnabled(true);
    counterButton.setText((mark + 1) + "/5\n" + caption);

    ColorUtils.currentRating = mark + 1;
  }

  public StarRatingClickListener(ImageButton[] stars, AppCompatButton counterButton, String caption)
  {
    this.stars = stars;
    this.counterButton = counterButton;
    this.caption = caption;
  }
}
