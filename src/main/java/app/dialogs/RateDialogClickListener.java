/*
 * Handles the main button of a star-rating dialog in two stages, using the shared state in
 * ColorUtils. On the first click, a rating at or above the threshold swaps the dialog into a
 * thank-you view and sets ColorUtils.rated; a lower rating dismisses the dialog and shows a toast.
 * On the next click, a high rating records "rated" in AppSession.prefs and opens the store page,
 * while a low one shows a toast; in both cases the last-ask time is reset and the dialog closes.
 * Every click then reports the current rating to the optional callback.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.draletro.simplenavbarfree.AppSession;

public final class RateDialogClickListener implements View.OnClickListener
{
  /**
   * Threshold for a positive rating; values outside 1..5 fall back to 4, and -1 also keeps the
   * first click from ever reaching the thank-you view.
   */
  public final int stars;
  public final Activity activity;
  public final String message;
  public final AlertDialog dialog;
  public final TextView titleView;
  public final TextView subtitleView;
  public final View contentView;
  public final Button firstButton;
  public final TextView thanksView;
  public final ImageView thanksImage;
  public final String thanksText;
  public final AppCompatButton rateButtonLabel;
  public final String rateText;
  public final Button laterButton;
  public final String laterText;
  public final ColorUtils.RatingCallback ratingCallback;

  @Override
  public void onClick(View v)
  {
    // Example: stars 7 gives 4, so a rating of 4 or 5 counts as positive; stars 3 stays 3.
    final int minStars = stars < 1 || stars > 5 ? 4 : stars;

    if (ColorUtils.rated)
    {
      final SharedPreferences preferences =
          activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
      final SharedPreferences.Editor editor = preferences.edit();

      // Writes to the rate library's own preferences file, which is separate from
      // AppSession.prefs.
      editor.putLong("SP_KEY_LAST_ASK_TIME", -1);
      editor.apply();

      if (ColorUtils.currentRating >= minStars)
      {
        // commit writes synchronously, so the flag is stored before the store intent is started.
        AppSession.prefs.edit().putBoolean("rated", true).commit();
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try
        {
          activity.startActivity(rateAppIntent);
        }
        catch (ActivityNotFoundException e)
        {
          Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
        }
      }
      else
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

      // Both the store path and the low-rating path reach this line, so the click that follows the
      // thank-you view always closes the dialog.
      dialog.dismiss();
    }
    else
      if (stars != -1 && ColorUtils.currentRating >= minStars)
      {
        // The dialog stays open; the swapped texts set up the second click, which the rated branch
        // above handles.
        ColorUtils.rated = true;
        titleView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        firstButton.setVisibility(View.GONE);
        thanksView.setVisibility(View.VISIBLE);
        thanksImage.setVisibility(View.VISIBLE);
        thanksView.setText(thanksText);
        rateButtonLabel.setText(rateText);
        laterButton.setText(laterText);
      }
      else
      {
        dialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
      }

    // Runs after every branch, including the dismiss paths, and may pass the default rating.
    if (ratingCallback != null)
      ratingCallback.onRated(ColorUtils.currentRating);
  }

  public RateDialogClickListener(
      int stars,
      final Activity activity,
      final String message,
      final AlertDialog dialog,
      final TextView titleView,
      final TextView subtitleView,
      final View contentView,
      final Button firstButton,
      final TextView thanksView,
      final ImageView thanksImage,
      final String thanksText,
      final AppCompatButton rateButtonLabel,
      final String rateText,
      final Button laterButton,
      final String laterText,
      final ColorUtils.RatingCallback ratingCallback)
  {
    this.stars = stars;
    this.activity = activity;
    this.message = message;
    this.dialog = dialog;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentView = contentView;
    this.firstButton = firstButton;
    this.thanksView = thanksView;
    this.thanksImage = thanksImage;
    this.thanksText = thanksText;
    this.rateButtonLabel = rateButtonLabel;
    this.rateText = rateText;
    this.laterButton = laterButton;
    this.laterText = laterText;
    this.ratingCallback = ratingCallback;
  }
}
