/*
 * Builds RRULE text from an interval and an optional day or month list, and turns an RRULE back
 * into a short Chinese phrase for display. describeRule parses the rule with biweekly and writes
 * the interval and a frequency unit. It then adds the ordinal, weekday, month-day or month details
 * that fit the frequency, then a total when COUNT is set, and finally drops one trailing comma.
 * The weekday helpers and chineseNumber only feed that phrase.
 */
package calendar;

import android.text.TextUtils;

import biweekly.ICalVersion;

import biweekly.io.ParseContext;
import biweekly.io.scribe.property.ICalPropertyScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.RecurrenceRule;
import biweekly.util.ByDay;
import biweekly.util.Recurrence;

public class RecurrenceTextFormatter {
    /**
     * The interval is inserted as given: "2" gives "FREQ=DAILY;INTERVAL=2".
     */
    public static String dailyRule(String interval) {
        StringBuffer sb = new StringBuffer();
        sb.append("FREQ=DAILY;");
        sb.append("INTERVAL="+interval);
        return sb.toString();
    }

    public static String monthlyRule(String interval,String month,boolean weekmonth) {
        StringBuffer sb = new StringBuffer();
        // A null or empty month gives the plain rule. Otherwise month is added as given, as BYDAY
        // when weekmonth is true and BYMONTHDAY when false: "1","15",false gives
        // "FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=15".
        if (TextUtils.isEmpty(month)){
            sb.append("FREQ=MONTHLY;");
            sb.append("INTERVAL="+interval);
            return sb.toString();
        }
        sb.append("FREQ=MONTHLY;");
        sb.append("INTERVAL="+interval+";");
        if(weekmonth){
            sb.append("BYDAY="+ month);
        }else{
            sb.append("BYMONTHDAY="+ month);
        }
        return sb.toString();
    }


    public static String weeklyRule(String interval,String weekstr) {
        StringBuffer sb = new StringBuffer();
        // Only the empty string selects the plain rule, and a null weekstr throws here; otherwise
        // weekstr becomes the BYDAY list as given.
        if (weekstr.equals( "")){
            sb.append("FREQ=WEEKLY;");
            sb.append("INTERVAL="+interval);
            return sb.toString();
        }
        sb.append("FREQ=WEEKLY;");
        sb.append("INTERVAL="+interval+";");
        sb.append("BYDAY="+weekstr);
        return sb.toString();
    }


    public static String yearlyRule(String interval,String month) {
        StringBuffer sb = new StringBuffer();
        // Same shape as weeklyRule but with BYMONTH: "1","3" gives
        // "FREQ=YEARLY;INTERVAL=1;BYMONTH=3".
        if (month.equals( "")){
            sb.append("FREQ=YEARLY;");
            sb.append("INTERVAL="+interval);
            return sb.toString();
        }
        sb.append("FREQ=YEARLY;");
        sb.append("INTERVAL="+interval+";");
        sb.append("BYMONTH="+month);
        return sb.toString();
    }

    /**
     * Returns a (roughly) natural language description of the recurrence
     * rule.
     * @param rule Recurrence rule (RRULE)
     * @return A description of the recurrence rule
     */
    public static String describeRule(String rule) {
        if (rule.startsWith("RRULE:")) {
            rule = rule.replace("RRULE:", "");
        }
        StringBuffer res = new StringBuffer();
        ICalPropertyScribe parser = new RecurrenceRuleScribe();
        ParseContext options = new ParseContext();
        options.setVersion(ICalVersion.V2_0);
        RecurrenceRule ical = (RecurrenceRule)parser.parseText(
                rule, null, new ICalParameters(), options);
        Recurrence recurrence = ical.getValue();
        // The phrase opens with 每 (every) followed by the interval, which is 1 when the rule has
        // none.
        res.append("每");
        // intervals
        if (recurrence.getInterval()==null) {
            res.append("1");
        } else {
            res.append(recurrence.getInterval());
        }
        // frequency
        if (recurrence.getFrequency()!=null) {
            // HOURLY and other units have no case here and leave only 每 and the interval.
            switch (recurrence.getFrequency()) {
                case DAILY:
                    res.append("天");
                    // COUNT adds a total in parentheses, 共N次, and a COUNT of zero or less is shown
                    // as one time; the same block ends each frequency case.
                    if (recurrence.getCount()!=null){
                        if((recurrence.getCount()) > 0 ){
                            res.append("(共"+recurrence.getCount()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;

                case WEEKLY:
                    res.append("周");

                    // Example: "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" gives 每2周的, with no ordinal
                    // since the days carry no number, then 周一,周三, and trimming the last comma
                    // yields 每2周的周一,周三.
                    if (recurrence.getByDay().size()>0){
                        res.append("的");
                        if (recurrence.getBySetPos().size()>0){
                            res.append("最后一个");
                        }
                        if (recurrence.getByDay().size()>0){
                            // The ordinal comes from the first BYDAY entry only: a positive n
                            // gives 第n个 in Arabic digits, and a negative one gives 最后一个 (the
                            // last).
                            Integer setpos = ((ByDay)recurrence.getByDay().get(0)).getNum();
                            if (setpos!=null){
                                if (setpos>0){
                                    res.append("第"+setpos+"个");
                                }else if (setpos<0){
                                    res.append("最后一个");
                                }
                            }
                            appendShortWeekdays(recurrence, res);
                        }
                    }
                    if (recurrence.getCount()!=null){
                        if((recurrence.getCount()) > 0 ){
                            res.append("(共"+recurrence.getCount()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
                case MONTHLY:
                    res.append("个月");
                    // Month days are listed each followed by a comma, except -1, which is written
                    // as 最后一天 (last day) with no comma.
                    if (recurrence.getByMonthDay().size()>0) {
                        res.append("的");
                        for (int i=0;i<recurrence.getByMonthDay().size();i++) {
                            int day=(Integer)recurrence.getByMonthDay().get(i);
                            if (day==-1) {
                                res.append("最后一天");
                            } else {
                                res.append(recurrence.getByMonthDay().get(i)+"日,");
                            }
                        }
                    } else {
                        if (recurrence.getByDay().size()>0) {
                            res.append("的");
                            // Example: "FREQ=MONTHLY;BYDAY=2TU" gives 每1个月的, then 第二个 through
                            // chineseNumber, then 星期二, and trimming yields 每1个月的第二个星期二. When the
                            // first day has no number, any BYSETPOS value is shown as the last.
                            Integer setpos=((ByDay)recurrence.
                                    getByDay().get(0)).getNum();
                            if (setpos!=null) {
                                if(setpos>0){
                                    res.append("第"+chineseNumber(setpos)+"个");
                                }else if(setpos<0){
                                    res.append("最后一个");
                                }
                            } else if(recurrence.getBySetPos().size()>0){
                                res.append("最后一个");
                            }
                            appendWeekdays(recurrence, res, false);
                        }
                    }
                    if (recurrence.getCount()!=null){
                        if((recurrence.getCount()) > 0 ){
                            res.append("(共"+recurrence.getCount()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
                case YEARLY:
                    res.append("年");
                    // BYMONTH takes precedence over BYDAY, and each month becomes n月 followed by a
                    // comma, so BYMONTH=3 gives 每1年的3月.
                    if (recurrence.getByMonth().size()>0) {
                        res.append("的");
                        for (int i=0;i<recurrence.getByMonth().size();i++) {
                            res.append(recurrence.getByMonth().get(i)+"月,");
                        }
                    } else {
                        // Same ordinal handling as the monthly case, but with Arabic digits, short
                        // weekday names and no 的.
                        if (recurrence.getByDay().size()>0) {
                            Integer setpos=((ByDay)recurrence.
                                    getByDay().get(0)).getNum();
                            if (setpos!=null) {
                                if (setpos>0) {
                                    res.append("第"+setpos+"个");
                                } else if (setpos<0) {
                                    res.append("最后一个");
                                }
                            } else if (recurrence.getBySetPos().size()>0){
                                res.append("最后一个");
                            }
                            appendShortWeekdays(recurrence, res);
                        }
                    }
                    if (recurrence.getCount()!=null){
                        if((recurrence.getCount()) > 0 ){
                            res.append("(共"+recurrence.getCount()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
            }
        }else {
            // When no frequency is parsed, two custom rule names are matched as substrings of the
            // raw text and return fixed labels; any other such rule ends as just 每 and the
            // interval.
            if (rule.indexOf("LUNARYEARLY") != -1){
                return "农历每年";
            }
            if (rule.indexOf("EBBINGHAUS") != -1){
                return "艾宾浩斯遗忘曲线";
            }
        }
        String x = res.toString();
        // res always holds at least 每 and the interval, so the last character exists; only one
        // trailing comma is removed.
        if (x.substring(x.length()-1).equals(",")) {
            return x.substring(0,x.length()-1);
        }
        return x;
    }

    public static void appendWeekdays(Recurrence recurrence,
                                       StringBuffer sb, boolean shortText) {
        // Every weekday is followed by a comma. Days appear in list order.
        for (int i=0;i<recurrence.getByDay().size();i++) {
            // shortText picks the 周一 style of name, otherwise the 星期一 style.
            switch (((ByDay)recurrence.getByDay().get(i)).getDay()) {
                case MONDAY:
                    if(shortText){
                        sb.append("周一,");
                    }else{
                        sb.append("星期一,");
                    }
                    break;
                case TUESDAY:
                    if(shortText){
                        sb.append("周二,");
                    }else{
                        sb.append("星期二,");
                    }
                    break;
                case WEDNESDAY:
                    if(shortText){
                        sb.append("周三,");
                    }else{
                        sb.append("星期三,");
                    }
                    break;
                case THURSDAY:
                    if(shortText){
                        sb.append("周四,");
                    }else{
                        sb.append("星期四,");
                    }
                    break;
                case FRIDAY:
                    if(shortText){
                        sb.append("周五,");
                    }else{
                        sb.append("星期五,");
                    }
                    break;
                case SATURDAY:
                    if(shortText){
                        sb.append("周六,");
                    }else{
                        sb.append("星期六,");
                    }
                    break;
                case SUNDAY:
                    if(shortText){
                        sb.append("周日,");
                    }else{
                        sb.append("星期日,");
                    }
                    break;
            }
        }
    }

    public static void appendShortWeekdays(Recurrence recurrence,
                                            StringBuffer sb) {
        appendWeekdays(recurrence, sb, true);
    }

    /**
     * 1 to 6 map to Chinese numerals, and any other value is returned as decimal digits, so 7
     * gives "7".
     */
    public static String chineseNumber(int n) {
        if (n==1) {
            return "一";
        } else if (n==2) {
            return "二";
        } else if (n==3) {
            return "三";
        } else if (n==4) {
            return "四";
        } else if (n==5) {
            return "五";
        } else if (n==6) {
            return "六";
        }
        return ""+n;
    }
}
