/*
 * Holds a hex color helper and the static rating state shared by the rating listeners:
 * StarRatingClickListener writes currentRating, and RateDialogClickListener reads it and sets
 * rated.
 */
package app.dialogs;

public class ColorUtils
{
  /**
   * Expects "#RRGGBB"; each channel is scaled by (100 + brightPercent)/100 with integer division,
   * capped at 255, and written as lowercase hex padded to two digits. Example: "#804020" with 50
   * gives 128→192, 64→96 and 32→48, so the result is "#c06030".
   */
  public static String adjustBrightness(String color100, int brightPercent)
  {
    int redVal = Integer.parseInt(color100.substring(1, 3), 16);
    int greenVal = Integer.parseInt(color100.substring(3, 5), 16);
    int blueVal = Integer.parseInt(color100.substring(5, 7), 16);

    int newRed = redVal * (100 + brightPercent) / 100;
    int newGreen = greenVal * (100 + brightPercent) / 100;
    int newBlue = blueVal * (100 + brightPercent) / 100;

    if (newRed >= 255)
      newRed = 255;
    if (newGreen >= 255)
      newGreen = 255;
    if (newBlue >= 255)
      newBlue = 255;

    String bright = "#";
    bright += Integer.toString(newRed, 16).length() == 1 ? "0" + Integer.toString(newRed, 16) : Integer.toString(newRed, 16);
    bright += Integer.toString(newGreen, 16).length() == 1 ? "0" + Integer.toString(newGreen, 16) : Integer.toString(newGreen, 16);
    bright += Integer.toString(newBlue, 16).length() == 1 ? "0" + Integer.toString(newBlue, 16) : Integer.toString(newBlue, 16);

    return bright;
  }
  
  /**
   * Set when the rate dialog switches to its thank-you view, so the next click in
   * RateDialogClickListener takes the store branch.
   */
  public static boolean rated = false;
  /**
   * Written by StarRatingClickListener: 0 when no star matched, otherwise the 1-based position of
   * the tapped star.
   */
  public static int currentRating = 1;


  public interface RatingCallback
  {
    public void onRated(int stars);
  }
}
