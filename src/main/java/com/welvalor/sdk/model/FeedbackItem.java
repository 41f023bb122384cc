/*
 * Models one feedback entry with its text, times, reply, reply author, username, status and two
 * lists of image URLs, filled from a JSON object by parseFeedbackItem. The text getters substitute
 * an empty string for null so display code can use them directly, while getId, getUsername and
 * both URL lists may return null. isReplyVisible combines the reply text with the status and the
 * help flag to decide whether a reply is shown.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvalor.sdk.utils.JsonUtils2;

public class FeedbackItem implements Serializable {

    private String id;
    private String feedback;
    private String feedbackTime;
    private String reply;
    /**
     * Filled from the integer "isHelp" key during parsing; a value of 2 makes a non-empty reply
     * visible.
     */
    private int status;
    private String replyTime;
    private String replier;
    /**
     * Set only through setHelp; parseFeedbackItem leaves it false.
     */
    private boolean help;
    private ArrayList<String> bigUrls;
    private ArrayList<String> smallUrls;
    private String username;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFeedback() {
        if (feedback == null)
            return "";
        return feedback;
    }

    public String getFeedbackTime() {
        if (feedbackTime == null)
            return "";
        return feedbackTime;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getReplier() {
        if (replier == null)
            return "";
        return replier;
    }

    public String getReply() {
        if (reply == null)
            return "";
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReplyTime(String time) {
        replyTime = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String name) {
        this.username = name;
    }

    public void setHelp(boolean help) {
        this.help = help;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public String getReplyTime() {
        if (replyTime == null)
            return "";
        return replyTime;
    }

    public ArrayList<String> getSmallUrls() {
        return smallUrls;
    }

    public void setSts(String sts) {
    }

    public void setMobileId(String mobileId) {
    }

    public void setIp(String ip) {
    }

    public void setArea(String area) {
    }

    /**
     * A reply is shown only if its text is non-null and non-empty; then status 2 shows it, and any
     * other status defers to the help flag. Example: reply "ok" with status 1 and help false gives
     * false, while status 2 gives true.
     */
    public boolean isReplyVisible() {
        if (TextUtils.isEmpty(reply))
            return false;
        if (status == 2)
            return true;

        return help;
    }

    public ArrayList<String> getBigUrls() {
        return bigUrls;
    }

    public void setSmallUrls(final ArrayList<String> urls) {
        this.smallUrls = urls;
    }

    public void setBigUrls(final ArrayList<String> urls) {
        this.bigUrls = urls;
    }

    /**
     * Reads the scalar fields as strings, except the status, which is an int; a null object or any
     * exception while reading returns null instead of a partly filled item.
     */
    public static FeedbackItem parseFeedbackItem(JSONObject obj) {
        if (obj == null)
            return null;
        try {
            FeedbackItem item = new FeedbackItem();
            item.setId(JsonUtils2.getString(obj, "id"));
            item.setFeedback(JsonUtils2.getString(obj, "feedback"));
            item.setFeedbackTime(JsonUtils2.getString(obj, "feedback_time"));
            item.setReply(JsonUtils2.getString(obj, "reply"));
            item.setReplyTime(JsonUtils2.getString(obj, "reply_time"));
            item.setSts(JsonUtils2.getString(obj, "sts"));

            item.setMobileId(JsonUtils2.getString(obj, "mobileid"));
            item.setIp(JsonUtils2.getString(obj, "ip"));
            item.setArea(JsonUtils2.getString(obj, "area"));
            item.setReplier(JsonUtils2.getString(obj, "replier"));
            item.setUsername(JsonUtils2.getString(obj, "username"));

            // the integer "isHelp" value is kept as the status
            item.setStatus(JsonUtils2.getInt(obj, "isHelp"));

            {
                // The big and small URL lists come from separate arrays and are not checked
                // against each other, so their lengths may differ.
                JSONArray arr = JsonUtils2.getJSONArray(obj, "big_url");
                ArrayList<String> result = JsonUtils2.toStringList(arr);
                item.setBigUrls(result);
            }

            {
                JSONArray arr = JsonUtils2.getJSONArray(obj, "small_url");
                ArrayList<String> result = JsonUtils2.toStringList(arr);
                item.setSmallUrls(result);
            }

            return item;
        } catch (Exception e) {
        }
        return null;
    }

}
