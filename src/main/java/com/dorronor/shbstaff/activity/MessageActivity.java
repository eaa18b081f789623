/*
 * Shows the staff member's messages in a list with pull-to-refresh, loads more pages at the end of
 * the list, and marks messages read on the server. All loaded pages share one data list: resetData
 * empties it and fetches page 1, and requestMessage appends each page's items and hands the whole
 * list to the adapter. Reaching the bottom asks for the next page, one request at a time through
 * canLoadMore. Tapping an unread message, or the title's right button for all unread ones, calls
 * requestMsgRead, whose success reloads from page 1.
 */
package com.dorronor.shbstaff.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.MessageItemAdapter;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {


    ImageView titleBack;
    TextView titleName;
    TextView titleRight;
    ListView messageList;
    SwipeRefreshLayout refreshLayout;
    LinearLayout noMessage;
    /**
     * Number of the last page requested. resetData sets it back to 1, and it is increased before
     * each load-more request.
     */
    int page = 1;
    /**
     * Collects items across pages in arrival order. List positions match indexes here.
     */
    List<Items> data = new ArrayList<>();
    MessageItemAdapter adapter;
    /**
     * This flag gates load-more. It is set false once a next-page request has been issued and true
     * again when a reply has been handled, so a scroll fires one next-page request at a time.
     */
    boolean canLoadMore = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested here. Its reply comes later on the main thread, by which
        // time the adapter below is already set.
        resetData();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops every loaded page and starts again from page 1.
                resetData();
            }
        });
        titleName.setText(R.string.消息提示);
        adapter = new MessageItemAdapter(this);
        messageList.setAdapter(adapter);
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滚动到底部
                //如果滚动到底并且处于没有刷新状态 开启新的加载任务
                //判断即将到的位置是否是最后一项
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() ==
                                view.getCount()-1){
                    Log.d("112233","ok");
                    // Load-more runs when scrolling stops with the last row visible: with 20 rows,
                    // the last visible position 19 equals count - 1. page is increased first, so
                    // after the first load this asks for page 2.
                    if (canLoadMore) {
                        requestMessage("staff/mesg/items",++page);
                        // Set after the call, because requestMessage sets the flag to true when it
                        // starts. This line is what blocks further requests until the reply comes.
                        canLoadMore = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only unread rows, where is_read is "0", send a request. position indexes data
                // directly.
                if (data.get(position).is_read.equals("0")) {//只是标记一条未读
                    requestMsgRead("staff/mesg/read",data.get(position).msg_id);
                }
            }
        });

    }
    /**
     * Posts msg_id holding one id or a comma-separated list. On success the whole list is reloaded
     * from page 1 so the read states refresh; on an error reply, the server's message is shown.
     */
    private void requestMsgRead(String api,String msg_ids) {
        JsonObject msgObject = new JsonObject();
        msgObject.addProperty("msg_id",msg_ids);
        HttpUtils.requestData(api, msgObject.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {

                            StaffResponse msgResponse = response.body();
                            if (msgResponse.error.equals("0")) {
                                resetData();
                            } else {
                                SnackUtils.show(messageList,msgResponse.message,null);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));

                            Utils.saveCrashInfo2File(e);
                        }

                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable throwable) {

                        SnackUtils.show(messageList,getString(R.string.网络出了点小问题),null);

                    }
                });

    }

    /**
     * 重新重置数据
     */
    private void resetData()
    {
        if (data.size()!=0) {
            data.clear();
        }
        // page goes back to 1, so the next load-more asks for page 2.
        page = 1;
        requestMessage("staff/mesg/items",1);
    }

    private void requestMessage(String api,final int pageNo) {
        canLoadMore = true;
        // The list is disabled while a request is out, which blocks item taps. Every branch of the
        // callbacks below enables it again.
        messageList.setEnabled(false);
        JsonObject msgObject = new JsonObject();
        msgObject.addProperty("page",pageNo);
        HttpUtils.requestData(api, msgObject.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            // Stops the refresh spinner whatever the reply holds.
                            refreshLayout.setRefreshing(false);
                            StaffResponse msgResponse = response.body();
                            if (msgResponse.error.equals("0")) {
                                // The empty view appears only when page 1 is empty, and is hidden
                                // again when items arrive.
                                if (msgResponse.data.items.size()==0 && pageNo==1) {
                                    noMessage.setVisibility(View.VISIBLE);
                                    adapter.setData(data);
                                    messageList.setEnabled(true);
                                    // Returns early because there is nothing to append, so the
                                    // list is enabled here instead of below.
                                    return;
                                } else {
                                    noMessage.setVisibility(View.GONE);
                                    // A later page with no items appends nothing, and the empty
                                    // view stays hidden.
                                    data.addAll(msgResponse.data.items);
                                    adapter.setData(data);
                                }
                            } else {
                                SnackUtils.show(messageList,msgResponse.message,null);
                            }
                            messageList.setEnabled(true);
                            canLoadMore = true;
                        } catch (Exception e) {
                            messageList.setEnabled(true);
                            ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));

                            Utils.saveCrashInfo2File(e);
                        }

                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable throwable) {
                        refreshLayout.setRefreshing(false);
                        SnackUtils.show(messageList,getString(R.string.网络出了点小问题),null);
                        messageList.setEnabled(true);
                        canLoadMore = true;

                    }
                });

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                //全部标记已读
                StringBuffer buffer = new StringBuffer();
                // Collects the ids of unread items already loaded, each followed by a comma:
                // unread ids 5 and 9 give "5,9,".
                for (Items items:data) {
                    if (items.is_read.equals("0")) {
                        buffer.append(items.msg_id+",");
                    }
                }
                requestMsgRead("staff/mesg/read",buffer.toString());
                break;
        }
    }
}
