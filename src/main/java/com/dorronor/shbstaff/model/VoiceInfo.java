/*
 * One voice record attached to Data.voice_info, all strings.
 */
package com.dorronor.shbstaff.model;

public class VoiceInfo {
    public String order_id;
    public String voice;
    public String voice_id;
    public String voice_time;
    public String dateline;
}
