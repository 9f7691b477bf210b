// Stand-in for the rating-dialog library under the names the app's caller uses; not the real library.
package rating;

/** Told when the user picks a rating at or above the dialog's threshold. */
public interface RatingListener {
    void onRating(float rating);
}
