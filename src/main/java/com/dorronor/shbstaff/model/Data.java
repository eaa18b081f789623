/*
 * The data object inside a StaffResponse: one wide set of public fields covering many kinds of
 * reply. Most fields are strings even for amounts, counts and flags, so readers parse them. A
 * field the reply does not set keeps its Java default: null for objects and strings, and 0 for the
 * lat, lng, o_lat and o_lng doubles and the overtime int.
 */
package com.dorronor.shbstaff.model;

import java.util.ArrayList;
import java.util.List;

public class Data {
    public String token;
    public String uid;
    /**
     * Nested identity record, null when the reply has none.
     */
    public Verify verify;
    public String staff_amount;
    public String mobile;
    public String status;
    public String money;
    public String name;
    public String weight;
    public String shop_id;
    public String staff_id;
    public String staff_download;
    public String verify_name;
    public String face;
    public String order_status;
    public String order_id;
    public String order_from;
    public String type;
    public String cate_title;
    public String addr;
    public String contact;
    public String comments;
    public String amount;
    public String city_id;
    public String is_forced;
    public String log_link;
    /**
     * Starts as an empty list rather than null, like photos, items and logs.
     */
    public ArrayList<Product> products = new ArrayList<>();
    /**
     * A missing value reads as 0.0, the same as a real zero coordinate.
     */
    public double lat;
    public double lng;
    public String code;
    public String o_addr;
    public String o_contact;
    public String o_mobile;
    public String o_house;
    public String juji_zhongdian;
    public String juji_quancheng;
    public String juli_zhongdian;
    public String juli_quancheng;
    public String juli_label;
    public String dateline;
    public ArrayList<String> photos = new ArrayList<>();
    public String apk_staff_force_update;
    public String apk_staff_download;
    public String staff_intro;
    public String apk_staff_intro;
    /**
     * Unlike most flags here this is an int, so a missing value reads as 0.
     */
    public int overtime;
    public String overtime_label;
    public String pei_time;
    public String pei_time_label;
    public String total_count;
    public String count;
    public String trade_no;
    public String sms_code;
    public String sex;
    public String comment_status;
    public String tixian_money;
    public String tixian_percent;
    public String staff_version;
    public String cate_id;
    public String total_save;
    public String today_save;
    public String week_save;
    public String month_save;
    public String order_status_warning;
    /**
     * month_detail, week_detail, month_arr and week_arr each hold a pair of parallel key and value
     * string lists.
     */
    public MonthDetail month_detail;
    public WeekDetail week_detail;
    public MonthArr month_arr;
    public WeekArr week_arr;
    public List<Items> items = new ArrayList<>();
    /**
     * This list has no initializer, so it stays null until set, as does product further down.
     */
    public List<String> product_photo;
    public List<Logs> logs = new ArrayList<>();
    /**
     * Six counters, each a string, reached through CountArray's getters.
     */
    public CountArray count_obj;
    public String total_score;
    public String day;
    public String total_price;
    public String danbao_amount;
    public String score;
    public String today_orders;
    public String week_orders;
    public String month_orders;
    public double o_lat;
    public double o_lng;
    public String yuji_price;
    public String aide_order_status;
    public String content;
    public String day_num;
    public String comment_id;
    public String new_order;
    public String tech_number;
    public String has_total;
    public String orders;
    public String intro;
    public String apk_staff_version;
    public ArrayList<String> product;
    public String paidan_intro;
    public String pay_status;//支付状态
    public String order_status_label;//订单状态文字
    public String from;
    public String cui_time;
    public String total_wait_money;//待打款金额
    public String total_money;//累积收入
    public String pei_type;
    public String pay_time;//支付时间
    public Shop shop;//商家信息
    public String juli_qidian;//起点距离
    public String tip;//小费
    public VoiceInfo voice_info;//语音
    public CommentInfo comment_info;//评论
    public String reply_time;//回复时间
    public String reply;//回复内容
    public String total_orders;//累计接单
    /**
     * These are flat account strings. account_info below carries account_name, account_number,
     * account_title and account_value together as one AccountInfo.
     */
    public String accountId;//账户ID
    public String accountNumber;//打款账户
    public String accountName;//打款户名
    public String accountTitle;//打款提示
    public String accountValue;//打款金额
    public AccountInfo account_info;
    public String goodsprice;//商品金额
    public String tixian;//提现
    public String jd_time;//接单时间
    public String jiesuan_price;//结算
    public String apk_staff_packname;//apk包名
    public String is_account;
    public String o_time;//订单时间
    public String jpush;//推送
    public String paotui_amount;//跑腿费
    public String pei_amount;//配送费
    public String accountMoney;
    public String age;
    public String daishou_money;
    /**
     * group holds the GroupInfo object, and group_id is a separate string beside it.
     */
    public GroupInfo group;
    public String group_id;
    public String house;
    public String member_face;
    public String member_name;
    public String online_pay;
    public String pay_code;
    /**
     * MyProtocolViewModel copies these four fields into a ProtocolModel when the reply's error is
     * "0".
     */
    public String privacy_policy;
    public String privacy_protocol;
    public String privacy_protocol_content;
    public String protocol;
    public String time;
    public String total_precent;
    public String wait_count;
}
