package com.fenvitra.manghuangji.push;

/**
 * One daily notification: the time of day (hour, minute) and what it shows.
 */
public class PushNotification {
    private int hour;
    private int minute;
    private String title;
    private String content;

    public PushNotification(int hour, int minute, String title, String content) {
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.content = content;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
