/*
 * Carries one task row between database results, list adapters and screens, either as a full task
 * or as a list-only header or empty-day row. The column fields come in through the constructors.
 * taskShowTime, multiType and repeatCount are not constructor parameters and are changed later
 * through their setters. All twenty-two fields go through the Parcel code, so a bean put into an
 * Intent or Bundle keeps its list fields as well as its columns.
 */
package com.rallarex.okrandroid.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A todo row joined with its KR and target, as the task queries of TodoDao return it. The KR and
 * target columns come from left joins and may be null. The is_ fields keep the accessor names
 * is_finish()/set_finish(...) that callers use. Parcel layout is positional: writeToParcel and
 * the Parcel constructor list the same fields in the same order.
 */
public class TaskBean implements Parcelable {

    /**
     * These are the column fields, in the order the full constructor takes them. Any new field
     * must be added to both constructors and to both parcel methods, in matching order.
     */
    private String todo_uuid;
    private String title;
    private int score;
    private String kr_uuid;
    /**
     * Kept as an int, not a boolean; is_finish() returns the raw value, and is_recurrence works
     * the same way.
     */
    private int is_finish;
    private String begin_time;
    private String end_time;
    private String alarms;
    private int is_recurrence;
    private String remark;
    private String create_time;
    private String update_time;
    private String kr_title; // KR 标题
    private String kr_target_uuid; // 目标uuid
    private String kr_target_title; // 目标标题
    private String kr_target_color; // 目标颜色
    private String kr_target_begin_date; // 目标开始日期
    private String kr_target_end_date; // 目标结束日期
    /**
     * Boxed so it can hold null. The parcel code uses writeValue and readValue for it because
     * writeInt and readInt cannot carry a null.
     */
    private Integer user_type;

    /**
     * The time the lists group the task by: the queries fill it with begin_time (epoch seconds as
     * text); on a list header it holds the "yyyy-MM-dd" day itself.
     */
    private String taskShowTime = "";
    /** List row kind: 0 task, 1 day header, 2 empty-day row. */
    private int multiType;
    /** 重复事项重复次数 */
    private int repeatCount;

    /**
     * Full constructor. A bean made this way has multiType 0, so it is a task row, and repeatCount
     * 0, until their setters are called.
     */
    public TaskBean(String todo_uuid, String title, int score, String kr_uuid, int is_finish, String begin_time, String end_time, String alarms, int is_recurrence, String remark, String create_time, String update_time, String kr_title, String kr_target_uuid, String kr_target_title, String kr_target_color, String kr_target_begin_date, String kr_target_end_date, Integer user_type) {
        this.todo_uuid = todo_uuid;
        this.title = title;
        this.score = score;
        this.kr_uuid = kr_uuid;
        this.is_finish = is_finish;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.alarms = alarms;
        this.is_recurrence = is_recurrence;
        this.remark = remark;
        this.create_time = create_time;
        this.update_time = update_time;
        this.kr_title = kr_title;
        this.kr_target_uuid = kr_target_uuid;
        this.kr_target_title = kr_target_title;
        this.kr_target_color = kr_target_color;
        this.kr_target_begin_date = kr_target_begin_date;
        this.kr_target_end_date = kr_target_end_date;
        this.user_type = user_type;
    }

    /** user_type defaults to 1, the user's own target. */
    public TaskBean(String todo_uuid, String title, int score, String kr_uuid, int is_finish, String begin_time, String end_time, String alarms, int is_recurrence, String remark, String create_time, String update_time, String kr_title, String kr_target_uuid, String kr_target_title, String kr_target_color, String kr_target_begin_date, String kr_target_end_date) {
        this(todo_uuid, title, score, kr_uuid, is_finish, begin_time, end_time, alarms, is_recurrence, remark, create_time, update_time, kr_title, kr_target_uuid, kr_target_title, kr_target_color, kr_target_begin_date, kr_target_end_date, 1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so reading one field out of order would shift every value after it.
     */
    protected TaskBean(Parcel in) {
        todo_uuid = in.readString();
        title = in.readString();
        score = in.readInt();
        kr_uuid = in.readString();
        is_finish = in.readInt();
        begin_time = in.readString();
        end_time = in.readString();
        alarms = in.readString();
        is_recurrence = in.readInt();
        remark = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        kr_title = in.readString();
        kr_target_uuid = in.readString();
        kr_target_title = in.readString();
        kr_target_color = in.readString();
        kr_target_begin_date = in.readString();
        kr_target_end_date = in.readString();
        // readValue gives back null when null was written, so a null user_type stays null instead
        // of turning into 0.
        user_type = (Integer) in.readValue(Integer.class.getClassLoader());
        // The three list fields come last, after user_type, just as writeToParcel writes them.
        taskShowTime = in.readString();
        multiType = in.readInt();
        repeatCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(todo_uuid);
        dest.writeString(title);
        dest.writeInt(score);
        dest.writeString(kr_uuid);
        dest.writeInt(is_finish);
        dest.writeString(begin_time);
        dest.writeString(end_time);
        dest.writeString(alarms);
        dest.writeInt(is_recurrence);
        dest.writeString(remark);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(kr_title);
        dest.writeString(kr_target_uuid);
        dest.writeString(kr_target_title);
        dest.writeString(kr_target_color);
        dest.writeString(kr_target_begin_date);
        dest.writeString(kr_target_end_date);
        // writeValue writes a type tag before the value, which lets a null Integer be written and
        // read back.
        dest.writeValue(user_type);
        dest.writeString(taskShowTime);
        dest.writeInt(multiType);
        dest.writeInt(repeatCount);
    }

    /**
     * Nothing here writes file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR. Android calls it to rebuild a TaskBean from a parcel
     * and to make arrays of TaskBean.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel in) {
            return new TaskBean(in);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };

    public String getTodo_uuid() {
        return todo_uuid;
    }

    public void setTodo_uuid(String todo_uuid) {
        this.todo_uuid = todo_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getKr_uuid() {
        return kr_uuid;
    }

    public void setKr_uuid(String kr_uuid) {
        this.kr_uuid = kr_uuid;
    }

    /**
     * Returns the stored int as it is; callers compare it against their own values.
     */
    public int is_finish() {
        return is_finish;
    }

    public void set_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAlarms() {
        return alarms;
    }

    public void setAlarms(String alarms) {
        this.alarms = alarms;
    }

    public int is_recurrence() {
        return is_recurrence;
    }

    public void set_recurrence(int is_recurrence) {
        this.is_recurrence = is_recurrence;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getKr_title() {
        return kr_title;
    }

    public void setKr_title(String kr_title) {
        this.kr_title = kr_title;
    }

    public String getKr_target_uuid() {
        return kr_target_uuid;
    }

    public void setKr_target_uuid(String kr_target_uuid) {
        this.kr_target_uuid = kr_target_uuid;
    }

    public String getKr_target_title() {
        return kr_target_title;
    }

    public void setKr_target_title(String kr_target_title) {
        this.kr_target_title = kr_target_title;
    }

    public String getKr_target_color() {
        return kr_target_color;
    }

    public void setKr_target_color(String kr_target_color) {
        this.kr_target_color = kr_target_color;
    }

    public String getKr_target_begin_date() {
        return kr_target_begin_date;
    }

    public void setKr_target_begin_date(String kr_target_begin_date) {
        this.kr_target_begin_date = kr_target_begin_date;
    }

    public String getKr_target_end_date() {
        return kr_target_end_date;
    }

    public void setKr_target_end_date(String kr_target_end_date) {
        this.kr_target_end_date = kr_target_end_date;
    }

    /**
     * Can return null if null was passed to the full constructor or came back from a parcel, and
     * unboxing that to int would throw.
     */
    public Integer getUser_type() {
        return user_type;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public String getTaskShowTime() {
        return taskShowTime;
    }

    /**
     * Neither constructor takes this field, so apart from the Parcel constructor this setter is
     * the only way to change it after creation.
     */
    public void setTaskShowTime(String taskShowTime) {
        this.taskShowTime = taskShowTime;
    }

    public int getMultiType() {
        return multiType;
    }

    /**
     * The type starts at 0 because no constructor sets it, so header and empty-day rows must be
     * marked here.
     */
    public void setMultiType(int multiType) {
        this.multiType = multiType;
    }

    /**
     * Starts at 0 because no constructor sets it; only this setter and the Parcel constructor
     * change it.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
