package com.tencent.android.tpush;

/** Replacement for the push SDK: a local notification, shown at its date (yyyyMMdd), hour and minute. */
public class XGLocalMessage {
    int builderId;
    String title, content, date, hour, min;

    /** The replacement shows one type of local notification in one style. */
    public void setType(int type) { }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDate(String date) { this.date = date; }
    public void setHour(String hour) { this.hour = hour; }
    public void setMin(String min) { this.min = min; }
    public void setBuilderId(int builderId) { this.builderId = builderId; }
    public void setStyle_id(int styleId) { }
}
