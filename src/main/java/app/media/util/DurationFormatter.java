/*
 * Formats a millisecond duration as clock text, dropping any leftover milliseconds. Hours appear
 * only when nonzero and are not padded, while minutes and seconds are padded to two digits. For
 * example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05.
 */
package app.media.util;

import java.util.concurrent.TimeUnit;

public class DurationFormatter {
    public static String formatDuration(long duration) {
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        StringBuilder sb = new StringBuilder();
        if (hours > 0)
            sb.append(hours).append(":");
        if (minutes < 10)
            sb.append('0');
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10)
            sb.append('0');
        sb.append(seconds);
        return sb.toString();
    }
}
