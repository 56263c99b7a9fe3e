package com.tencent.android.tpush;

/** Replacement for the push SDK: a local notification, shown at its date (yyyyMMdd), hour and minute. */
public class XGLocalMessage {
    int type, builderId, styleId;
    String title, content, date, hour, min;

    public void setType(int type) { this.type = type; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDate(String date) { this.date = date; }
    public void setHour(String hour) { this.hour = hour; }
    public void setMin(String min) { this.min = min; }
    public void setBuilderId(int builderId) { this.builderId = builderId; }
    public void setStyle_id(int styleId) { this.styleId = styleId; }
}
