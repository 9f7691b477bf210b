// Stand-in for the rating-dialog library under the names the app's caller uses; not the real library.
package rating;

/** Told when the user picks a rating under the dialog's threshold. */
public interface FeedbackListener {
    void onFeedback(float rating);
}
