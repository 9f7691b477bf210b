/*
 * Countdown that, when it runs out, compares available memory with the amount recorded before a
 * clean and shows the difference in megabytes as a toast; ticks do nothing, so only the total wait
 * matters.
 */
package app.overlay;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.lornerex.assistivetouchpro.R;

/**
 * Waits for the killed processes to go, then tells how much memory the clean freed.
 */
class MemoryCleanTimer extends CountDownTimer {
    final AssistiveSettings settings;
    final Context context;
    final long availableMbBefore;

    MemoryCleanTimer(AssistiveSettings settings, long millisInFuture, long countDownInterval, Context context, long availableMbBefore) {
        super(millisInFuture, countDownInterval);
        this.settings = settings;
        this.context = context;
        this.availableMbBefore = availableMbBefore;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Available bytes become MB (1048576 bytes each) before the subtraction, e.g. 1536 MB now
        // minus 1400 MB before gives 136; a drop below the earlier value is clamped to 0.
        long freedMb = Math.max(0, SystemUtils.getAvailableMemory(context) / 1048576L - availableMbBefore);
        Toast.makeText(context, context.getString(R.string.memory_freed, freedMb), Toast.LENGTH_SHORT).show();
    }
}
