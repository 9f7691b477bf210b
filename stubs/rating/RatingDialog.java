// Stand-in for the rating-dialog library under the names the app's caller uses; not the real library.
// A dialog with a title, a message and a five-star rating bar, built in code.
package rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {
    static final String PREFS_NAME = "rating_dialog";
    static final String KEY_COUNT = "show_after_count";

    private final String email;
    private String titleText = "";
    private String messageText = "";
    private boolean forceShow;
    private int accentColor = 0xFFFFC107;
    private int ratingThreshold = 3;
    private FeedbackListener feedbackListener;
    private RatingListener ratingListener;

    /** The email is where feedback is meant to go; the feedback listener does the sending. */
    public RatingDialog(Context context, String email) {
        super(context);
        this.email = email;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setMessageText(String text) {
        this.messageText = text;
    }

    /** When set, showAfter shows the dialog at once, without counting. */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /** The colour of the filled stars. */
    public void setAccentColor(int color) {
        this.accentColor = color;
    }

    /** Ratings under this go to the feedback listener, the rest to the rating listener. */
    public void setRatingThreshold(int threshold) {
        this.ratingThreshold = threshold;
    }

    public void setOnFeedbackListener(FeedbackListener listener) {
        this.feedbackListener = listener;
    }

    public void setOnRatingListener(RatingListener listener) {
        this.ratingListener = listener;
    }

    /**
     * Shows the dialog at once when force-show is set. Otherwise counts this call (the count is kept
     * in SharedPreferences) and shows the dialog when the count reaches times, then starts the count
     * again.
     */
    public void showAfter(int times) {
        if (forceShow) {
            show();
            return;
        }
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        if (count >= times) {
            prefs.edit().putInt(KEY_COUNT, 0).apply();
            show();
        } else {
            prefs.edit().putInt(KEY_COUNT, count).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(24);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(title);

        TextView message = new TextView(context);
        message.setText(messageText);
        message.setPadding(0, dp(8), 0, dp(16));
        content.addView(message);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        tint(ratingBar);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                onRated(rating);
            }
        });
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(ratingBar, barParams);

        setContentView(content);
    }

    private void onRated(float rating) {
        if (rating < ratingThreshold) {
            if (feedbackListener != null) {
                feedbackListener.onFeedback(rating);
            }
        } else if (ratingListener != null) {
            ratingListener.onRating(rating);
        }
        dismiss();
    }

    private void tint(RatingBar ratingBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(accentColor));
            return;
        }
        Drawable stars = ratingBar.getProgressDrawable();
        if (stars instanceof LayerDrawable) {
            Drawable filled = ((LayerDrawable) stars).findDrawableByLayerId(android.R.id.progress);
            if (filled != null) {
                filled.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
