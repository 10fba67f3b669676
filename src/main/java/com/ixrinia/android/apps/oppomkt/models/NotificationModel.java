/*
 * Holds one notification as Strings: id, read flag, message, notify time, scheme id, link, type
 * and user id. All values are kept exactly as set, with no parsing.
 */
package com.ixrinia.android.apps.oppomkt.models;

public class NotificationModel {
    private String notificationId;
    /**
     * The read state is text, not a boolean, so any caller must compare it with the value the
     * source uses.
     */
    private String isread;
    private String message;
    /**
     * The notify time is stored as text with no date format enforced here.
     */
    private String notifyon;
    private String schemeID;
    /**
     * The link is stored unchanged; a caller that downloads it takes the file name from its text.
     */
    private String link;
    private String type;
    private String userid;

    public NotificationModel() {
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotifyon() {
        return notifyon;
    }

    public void setNotifyon(String notifyon) {
        this.notifyon = notifyon;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
