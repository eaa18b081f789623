/*
 * One comment record, held by Data.comment_info and Items.comment_info. Every field is a string
 * except photos, which starts as an empty list.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;

public class CommentInfo {
    public String staff_id;
    public String order_id;
    public String uid;
    public String content;
    public String dateline;
    public String score;
    public String member_name;
    public String member_face;
    public String reply;
    public String reply_time;
    public String comment_id;
    public ArrayList<String> photos = new ArrayList<>();
}
