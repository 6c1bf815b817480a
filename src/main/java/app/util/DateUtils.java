package app.util;

import android.text.TextUtils;

import com.rallarex.okrandroid.main.bean.TimeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Instance methods go through getInstance() (Kotlin: DateUtils.instance); static ones
 * are called on the class. Times are in the default time zone unless the name says UTC. Parsing
 * returns 0 when the text is empty or does not match the pattern.
 */
public class DateUtils {

    public static final DateUtils instance = new DateUtils();

    /** Day strings of all-day events, e.g. "2024-05-01". */
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /** Create/update times of local rows, e.g. "2024-05-01 09:30:00". */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** RFC 5545 UTC form used in EXDATE and UNTIL, e.g. "20240501T013000Z". */
    private static final String ISO_UTC_PATTERN = "yyyyMMdd'T'HHmmss'Z'";
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static DateUtils getInstance() {
        return instance;
    }

    // ---------- static ----------

    public static long parseMillisWithPattern(String text, String pattern) {
        return parse(text, pattern, TimeZone.getDefault());
    }

    public static String getAllTimes(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_PATTERN);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return formatDate(new Date(), DATE_TIME_PATTERN);
    }

    /** Now in epoch seconds, as text. */
    public static String getNowTimeBySecond() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date.getTime(), pattern, TimeZone.getDefault());
    }

    /** Local midnight of a day string; "yyyy-MM-dd", "yyyy.MM.dd" and "yyyy/MM/dd" are read alike. */
    public static long parseDate(String day) {
        if (day == null) {
            return 0;
        }
        return parse(day.trim().replace('.', '-').replace('/', '-'), DAY_PATTERN, TimeZone.getDefault());
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" time. */
    public static long parseDateTimeMillis(String dateTime) {
        return parse(dateTime, DATE_TIME_PATTERN, TimeZone.getDefault());
    }

    /** Whole days from the first day string to the second (negative when the second is earlier). */
    public static int daysBetweenDates(String startDay, String endDay) {
        if (TextUtils.isEmpty(startDay) || TextUtils.isEmpty(endDay)) {
            return 0;
        }
        return instance.daysBetween(parseDate(startDay), parseDate(endDay));
    }

    /**
     * The provider keeps all-day times as UTC midnights; this gives the local millis with the same
     * wall-clock reading, e.g. 2024-05-01 00:00 UTC becomes 2024-05-01 00:00 local.
     */
    public static long utcToLocalMillis(long utcMillis) {
        return utcMillis - TimeZone.getDefault().getOffset(utcMillis);
    }

    // ---------- local time formatting ----------

    public String formatMillis(long millis, String pattern) {
        return format(millis, pattern, TimeZone.getDefault());
    }

    public String formatDate(long millis, String pattern) {
        // A missing pattern falls back to month and day.
        return format(millis, pattern == null ? "MM月dd日" : pattern, TimeZone.getDefault());
    }

    public String formatTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public String formatLocalTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public String formatLocalMillis(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public String formatEpochMillis(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /** "yyyy-MM-dd" of the day holding millis, the form all-day events store. */
    public String formatDayMillis(long millis) {
        return formatMillis(millis, DAY_PATTERN);
    }

    public String formatEpochDay(long millis) {
        return formatMillis(millis, DAY_PATTERN);
    }

    /** Epoch seconds as text to the local "yyyy-MM-dd"; text that is not a number gives "". */
    public String secondsToDateString(String seconds) {
        try {
            return formatMillis(Long.parseLong(seconds.trim()) * 1000, DAY_PATTERN);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    // ---------- UTC formatting (all-day events) ----------

    public String formatUtcMillis(long millis, String pattern) {
        return format(millis, pattern, TimeZone.getTimeZone("UTC"));
    }

    public String formatUtcDayMillis(long millis, String pattern) {
        return formatUtcMillis(millis, pattern);
    }

    public String formatAllDayStart(long millis, String pattern) {
        return formatUtcMillis(millis, pattern);
    }

    public String formatAllDayTarget(long millis, String pattern) {
        return formatUtcMillis(millis, pattern);
    }

    // ---------- ISO (RFC 5545) ----------

    public String millisToIso(long millis) {
        return format(millis, ISO_UTC_PATTERN, TimeZone.getTimeZone("UTC"));
    }

    /** Reads "yyyyMMdd'T'HHmmss'Z'" as UTC, "yyyyMMdd'T'HHmmss" and "yyyyMMdd" as local time. */
    public long isoToMillis(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return 0;
        }
        String text = iso.trim();
        if (text.endsWith("Z")) {
            return parse(text, ISO_UTC_PATTERN, TimeZone.getTimeZone("UTC"));
        }
        if (text.contains("T")) {
            return parse(text, "yyyyMMdd'T'HHmmss", TimeZone.getDefault());
        }
        return parse(text, "yyyyMMdd", TimeZone.getDefault());
    }

    public String isoToLocalDateTime(String iso) {
        return formatMillis(isoToMillis(iso), "yyyy-MM-dd HH:mm");
    }

    public String isoToDateString(String iso) {
        return formatMillis(isoToMillis(iso), DAY_PATTERN);
    }

    // ---------- parsing ----------

    /** Local midnight of a "yyyy-MM-dd" day. */
    public long parseDayToMillis(String day) {
        return parse(day, DAY_PATTERN, TimeZone.getDefault());
    }

    public long parseWithPattern(String text, String pattern) {
        return parse(text, pattern, TimeZone.getDefault());
    }

    public long parseTime(String text, String pattern) {
        return parse(text, pattern, TimeZone.getDefault());
    }

    // ---------- days and months ----------

    /** Local midnight of the day holding millis. */
    public long truncateToDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar days from the day of start to the day of end, counted on local dates: 23:00 to
     * 01:00 the next day gives 1, an end on an earlier day gives a negative count.
     */
    public int daysBetween(long start, long end) {
        long startDay = truncateToDayMillis(start);
        long endDay = truncateToDayMillis(end);
        // Rounding absorbs the hour that daylight-saving days gain or lose.
        return (int) Math.round((endDay - startDay) / (double) ONE_DAY);
    }

    public boolean isDifferentDay(long start, long end) {
        return daysBetween(start, end) != 0;
    }

    /** First day of a month (1-based), 00:00:00.000. */
    public Calendar buildMonthStart(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar;
    }

    public Calendar getMonthFirstDay(int year, int month) {
        return buildMonthStart(year, month);
    }

    /** Last day of a month (1-based), 23:59:59.999. */
    public Calendar buildMonthEnd(int year, int month) {
        Calendar calendar = buildMonthStart(year, month);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar;
    }

    public Calendar minusMonths(long millis, int months) {
        return addMonths(millis, -months);
    }

    public Calendar plusMonths(long millis, int months) {
        return addMonths(millis, months);
    }

    public Calendar getPreMonth(long millis, int months) {
        return addMonths(millis, -months);
    }

    public Calendar getNextMonth(long millis, int months) {
        return addMonths(millis, months);
    }

    /**
     * Display text for a task time: "今天 HH:mm", "明天 HH:mm" or "昨天 HH:mm" near today, the full
     * "yyyy.MM.dd HH:mm" otherwise; isFuture tells whether the time is still ahead.
     */
    public TimeModel toTimeModel(long millis) {
        TimeModel model = new TimeModel();
        int days = daysBetween(System.currentTimeMillis(), millis);
        String time = formatMillis(millis, "HH:mm");
        if (days == 0) {
            model.setShowTime("今天 " + time);
        } else if (days == 1) {
            model.setShowTime("明天 " + time);
        } else if (days == -1) {
            model.setShowTime("昨天 " + time);
        } else {
            model.setShowTime(formatMillis(millis, "yyyy.MM.dd HH:mm"));
        }
        model.setFuture(millis > System.currentTimeMillis());
        return model;
    }

    // ---------- shared ----------

    private static Calendar addMonths(long millis, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.MONTH, months);
        return calendar;
    }

    private static String format(long millis, String pattern, TimeZone zone) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    private static long parse(String text, String pattern, TimeZone zone) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        try {
            Date date = format.parse(text.trim());
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
