package calendar;

import android.text.TextUtils;

import biweekly.ICalVersion;

import j.j_2;

/**
 * Builds RRULE text without the "RRULE:" prefix and renders rules as Chinese text. Argument values
 * are inserted as given, unchecked.
 */
public class RecurrenceTextFormatter {
    /**
     * For example, dailyRule("2") gives "FREQ=DAILY;INTERVAL=2".
     */
    public static String dailyRule(String interval) {
        StringBuffer sb = new StringBuffer();
        sb.append("FREQ=DAILY;");
        sb.append("INTERVAL="+interval);
        return sb.toString();
    }

    public static String monthlyRule(String interval,String month,boolean weekmonth) {
        StringBuffer sb = new StringBuffer();
        // A null or empty month leaves out BYDAY and BYMONTHDAY. Otherwise weekmonth chooses which
        // of the two receives the value.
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
        // weekstr must not be null; "" leaves out BYDAY. For example, ("1", "MO,WE") gives
        // "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE".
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
        // month must not be null; "" leaves out BYMONTH.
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
        h.a parser = new h.c_2();
        g.a options = new g.a();
        options.i(ICalVersion.V2_0);
        j_2 ical = (j_2)parser.d(
                rule, null, new i.a(), options);
        k.d_2 recurrence = ical.c();
        res.append("每");
        // intervals
        if (recurrence.m()==null) {
            res.append("1");
        } else {
            res.append(recurrence.m());
        }
        // frequency
        if (recurrence.l()!=null) {
            switch (recurrence.l()) {
                case DAILY:
                    res.append("天");
                    if (recurrence.j()!=null){
                        if((recurrence.j()) > 0 ){
                            // A positive value shows as "(共N次)". Any other non-null value shows as
                            // "(共1次)".
                            res.append("(共"+recurrence.j()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;

                case WEEKLY:
                    res.append("周");

                    if (recurrence.a().size()>0){
                        res.append("的");
                        // A non-empty g() list adds "最后一个" before the position text, so both can
                        // appear.
                        if (recurrence.g().size()>0){
                            res.append("最后一个");
                        }
                        if (recurrence.a().size()>0){
                            Integer setpos = ((k.a)recurrence.a().get(0)).b();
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
                    if (recurrence.j()!=null){
                        if((recurrence.j()) > 0 ){
                            res.append("(共"+recurrence.j()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
                case MONTHLY:
                    res.append("个月");
                    if (recurrence.e().size()>0) {
                        res.append("的");
                        for (int i=0;i<recurrence.e().size();i++) {
                            // Entries are cast to Integer. -1 becomes "最后一天" with no comma; other
                            // days become "N日,".
                            int day=(Integer)recurrence.e().get(i);
                            if (day==-1) {
                                res.append("最后一天");
                            } else {
                                res.append(recurrence.e().get(i)+"日,");
                            }
                        }
                    } else {
                        if (recurrence.a().size()>0) {
                            res.append("的");
                            Integer setpos=((k.a)recurrence.
                                    a().get(0)).b();
                            if (setpos!=null) {
                                if(setpos>0){
                                    // Monthly positions go through chineseNumber; weekly and
                                    // yearly positions use digits.
                                    res.append("第"+chineseNumber(setpos)+"个");
                                }else if(setpos<0){
                                    res.append("最后一个");
                                }
                            } else if(recurrence.g().size()>0){
                                res.append("最后一个");
                            }
                            // Monthly uses the long "星期" names, while weekly and yearly use the
                            // short "周" names.
                            appendWeekdays(recurrence, res, false);
                        }
                    }
                    if (recurrence.j()!=null){
                        if((recurrence.j()) > 0 ){
                            res.append("(共"+recurrence.j()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
                case YEARLY:
                    res.append("年");
                    if (recurrence.d().size()>0) {
                        res.append("的");
                        for (int i=0;i<recurrence.d().size();i++) {
                            res.append(recurrence.d().get(i)+"月,");
                        }
                    } else {
                        if (recurrence.a().size()>0) {
                            Integer setpos=((k.a)recurrence.
                                    a().get(0)).b();
                            if (setpos!=null) {
                                if (setpos>0) {
                                    res.append("第"+setpos+"个");
                                } else if (setpos<0) {
                                    res.append("最后一个");
                                }
                            } else if (recurrence.g().size()>0){
                                res.append("最后一个");
                            }
                            appendShortWeekdays(recurrence, res);
                        }
                    }
                    if (recurrence.j()!=null){
                        if((recurrence.j()) > 0 ){
                            res.append("(共"+recurrence.j()+"次)");
                        }else{
                            res.append("(共1次)");
                        }
                    }
                    break;
            }
        }else {
            // With no frequency, the raw rule is checked for LUNARYEARLY first, then EBBINGHAUS,
            // and a match returns fixed text at once. Otherwise the result stays "每" plus the
            // interval.
            if (rule.indexOf("LUNARYEARLY") != -1){
                return "农历每年";
            }
            if (rule.indexOf("EBBINGHAUS") != -1){
                return "艾宾浩斯遗忘曲线";
            }
        }
        String x = res.toString();
        // Removes the one trailing comma left by the list appenders, for example "周一,周三," becomes
        // "周一,周三". res always holds "每", so x is never empty.
        if (x.substring(x.length()-1).equals(",")) {
            return x.substring(0,x.length()-1);
        }
        return x;
    }

    public static void appendWeekdays(k.d_2 recurrence,
                                       StringBuffer sb, boolean shortText) {
        // Every weekday except Sunday is followed by a comma. Days appear in list order.
        for (int i=0;i<recurrence.a().size();i++) {
            switch (((k.a)recurrence.a().get(i)).a()) {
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
                        sb.append("周日");
                    }else{
                        sb.append("星期日");
                    }
                    break;
            }
        }
    }

    public static void appendShortWeekdays(k.d_2 recurrence,
                                            StringBuffer sb) {
        appendWeekdays(recurrence, sb, true);
    }

    /**
     * 1 to 6 map to Chinese numerals. Anything else, including 0 and negatives, comes back as
     * decimal digits.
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
