/*
 * One record in Data.items: a flat set of public fields, mostly strings, with coordinates as
 * doubles and overtime as an int. It implements Serializable, so it can pass through Java
 * serialization. Unset fields keep their Java defaults: null, 0.0 for lng, lat, o_lat and o_lng,
 * and 0 for overtime.
 */
package com.dorronor.shbstaff.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Items implements Serializable {
    public String aide_order_status;
    public String order_id;
    public String uid;
    public String type;
    public String orders;
    public String parent_id;
    public String title;
    public String price;
    public String amount;
    public String status;
    public String staff_id;
    public String contact;
    public String mobile;
    public String house;
    public String addr;
    /**
     * lng is declared before lat here. A missing coordinate reads as 0.0, the same as a real zero.
     */
    public double lng;
    public double lat;
    public String info;
    public String dateline;
    public String reason;
    public String orderby;
    public String shop_id;
    public String tip;
    public String day;
    public String yuji_price;
    public String money;
    public String updatetime;
    public String clientip;
    public String from;
    public String icon;
    public String type_name;
    /**
     * Both lists start empty. products holds Product.ProductBean entries, while Data.products
     * holds Product.
     */
    public ArrayList<String> photos = new ArrayList<>();
    public ArrayList<Product.ProductBean> products = new ArrayList<>();
    public String phone;
    public String cui_time;
    public String o_mobile;
    public double o_lat;
    public double o_lng;
    public String pay_status;//支付状态
    public String order_status;//订单状态
    public String cate_id;
    public String paidan_ltime;
    public String cate_title;
    public String online_pay;
    public String shop_name;
    public String total_price;
    public String danbao_amount;
    public String o_contact;
    public String day_num;
    public String o_addr;
    public String juli_zhongdian;
    public String juli_quancheng;
    public String juli_label;
    public String juli_qidian;
    public String intro;
    public String is_selected;
    public String is_paidan;
    public String paotui_amount;//跑腿价格
    public String pei_type;//配送状态
    public String pay_code;//商家取货码
    public String staff_amount;//配送金额
    public String jiesuan_price;//结算金额
    public String paidan_intro;

    public String have_photo;//商品图
    public String old_staff_info;
    /**
     * A boxed Boolean that starts false but can still be set to null, so
     * Boolean.TRUE.equals(is_sync) avoids an unboxing NullPointerException.
     */
    public Boolean is_sync = false;

    public String jd_time;//接单时间
    public String pei_time;//配送时间
    public String order_status_warning;
    public String score;//总体评分
    public String comment_status;//是否评论
    /**
     * Kept as an int, so a missing value reads as 0.
     */
    public int overtime;//是否超时
    public String overtime_label;//超时说明
    public String order_status_label;//流转状态说明
    public String first_youhui;
    public String order_youhui;
    public String order_from;
    public String reply;//回复内容
    public String reply_time;//回复时间
    public String reply_ip;
    public String hongbao;//是否拥有红包
    public String hongbao_id;//红包ID
    public String day_num_label;
    public String pei_amount;
    public String pei_time_label;
    public String tixian_id;//提现Id
    public String comment_id;//评论ID
    public String content;
    public String msg_id;
    /**
     * Nested CommentInfo, null unless set.
     */
    public CommentInfo comment_info;
    /**
     * A plain string here, whereas Data.account_info is an AccountInfo object.
     */
    public String account_info;
    public String fuwu_time;
    public String is_read;
    public String member_face;
    public String member_name;
    public String o_house;
    public String pay_time;
    public String photo;
    public String start;
    public String title_value;
    public String trade_no;
    public String unit;

}
