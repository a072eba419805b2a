/*
 * Static one-line wrappers around Android calls: locale list comparison, content-URI triggers and
 * their delays on a JobInfo builder, the ICU UTC time zone, and standalone capitalization for ICU
 * date formats.
 */
package app.internal.compose;

import android.app.job.JobInfo;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.LocaleList;

public abstract class AndroidCompat {
    /**
     * Calls equals on localeList, so localeList must be non-null while obj may be any value,
     * including null.
     */
    public static boolean localeListEquals(Object obj, LocaleList localeList) {
        return localeList.equals(obj);
    }

    public static void setContentMaxDelay(JobInfo.Builder builder, long duration) {
        builder.setTriggerContentMaxDelay(duration);
    }

    /**
     * The int argument is passed as the trigger flags of the Android TriggerContentUri.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int j) {
        return new JobInfo.TriggerContentUri(uri, j);
    }

    public static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long duration) {
        builder.setTriggerContentUpdateDelay(duration);
    }

    public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri contentUri) {
        builder.addTriggerContentUri(contentUri);
    }

    public static void setStandaloneCapitalization(DateFormat format) {
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }
}
