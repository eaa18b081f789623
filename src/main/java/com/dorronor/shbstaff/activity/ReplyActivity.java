/*
 * Screen where staff reply to a single customer comment: it loads the comment's details and then
 * posts a reply to it. initData relies on views bound in initView. It reads comment_id from the
 * launching Intent, starts the detail request and sets up the photo grid. The detail response
 * fills in the name, content, score, time, avatar and photos, and keeps the Data object that the
 * grid's click listener reads to open the image viewer. Tapping confirm sends the trimmed text; on
 * success the activity sets a RESULT_OK result, posts an event tagged reply_ok and closes.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.OrderDetailPicAdapter;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GlideCircleTransform;
import com.dorronor.shbstaff.widget.GridViewForScrollView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回复评论
 */

public class ReplyActivity extends BaseActivity implements View.OnClickListener {
    ImageView titleBack;
    TextView titleName;
    EditText replyContentEt;
    TextView confirmReply;
    ImageView evaluationHead;
    TextView evaluationName;
    TextView evaluationTime;
    TextView evaluationContent;
    RatingBar evaluationStar;
    LinearLayout progressWheel;
    GridViewForScrollView commentPics;
    /**
     * Filled from the launching Intent in initData and sent with both the detail request and the
     * reply request.
     */
    String comment_id = "";
    /**
     * Holds the trimmed text from the most recent confirm tap.
     */
    String replyContent = "";
    OrderDetailPicAdapter picAdapter;
    /**
     * Set only when the detail request succeeds; the photo grid's click handler reads its photos
     * list.
     */
    Data data;
    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.回复);
        comment_id = getIntent().getStringExtra("comment_id");
        // This only enqueues the request; the callback runs later, and by then picAdapter below
        // has already been assigned.
        requestCommentDetail("staff/comment/detail", comment_id);
        picAdapter = new OrderDetailPicAdapter(this);
        commentPics.setAdapter(picAdapter);
        commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer with the whole photo list and the tapped index as page,
                // so the viewer starts on that photo; for example, tapping the third thumbnail
                // passes page 2.
                Intent intent = new Intent(ReplyActivity.this, LookImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pics",data.photos);
                intent.putExtras(bundle);
                intent.putExtra("page",position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_reply);
        // Binding has to follow setContentView so that the Finder can locate the ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_reply:
                // Because of the trim, a reply made only of spaces counts as empty and is rejected
                // below without sending any request.
                replyContent = replyContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(replyContent)) {
                    SnackUtils.show(confirmReply, getString(R.string.回复内容不能为空), confirmReply);
                    return;
                }
                // The screen stays open until the server accepts the reply; on an error code the
                // server's message is shown and the text stays in the box.
                requestReply("staff/comment/reply", comment_id, replyContent);

                break;
            default:
                break;
        }
    }

    /**
     * Posts {"comment_id": ...} as JSON to the given api and fills the comment header views from
     * the response.
     */
    private void requestCommentDetail(final String api, String comment_id) {

        // A JSONException from put is only logged, and the request still goes out with whatever
        // the object holds.
        JSONObject js = new JSONObject();
        try {
            js.put("comment_id", comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, js.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {

                try {
                    final StaffResponse s = response.body();
                    // The loading panel is hidden for any parsed response, whether or not the
                    // error code signals success.
                    progressWheel.setVisibility(View.GONE);
                    // The server signals success with error equal to the string "0"; any other
                    // value shows the server's message.
                    if (s.error.equals("0")) {
                        data = s.data;
                        evaluationName.setText(s.data.member_name);
                        evaluationContent.setText(s.data.content);
                        // score is a numeric string parsed directly into the rating bar's
                        // progress; a non-numeric value throws and is handled by the catch below.
                        evaluationStar.setProgress(Integer.parseInt(s.data.score));

                        // dateline is shown using the pattern year-month-day hour:minute.
                        evaluationTime.setText(Utils.convertDate(s.data.dateline, "yyyy-MM-dd HH:mm"));
                        Glide.with(ReplyActivity.this).load(""+s.data.member_face).transform(new GlideCircleTransform(ReplyActivity.this)).into(evaluationHead);
                        // With no photos the grid is hidden; otherwise the adapter receives the
                        // same list that the click handler later reads through data.
                        if (s.data.photos.size()==0){
                            commentPics.setVisibility(View.GONE);
                        }else{
                            picAdapter.setData(s.data.photos);
                        }
                    } else {
                        SnackUtils.show(confirmReply, s.message, confirmReply);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }

            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);
            }
        });

    }

    /**
     * Posts comment_id and the reply text; on success setResult informs an activity that started
     * this one for a result, and the reply_ok event informs any subscriber registered for that
     * tag.
     */
    private void requestReply(String api, String comment_id, String reply) {
        JSONObject js = new JSONObject();
        try {
            js.put("comment_id", comment_id);
            js.put("reply", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, js.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse s = response.body();
                    if (s.error.equals("0")) {
                        Intent intentResult = new Intent();
                        intentResult.putExtra("type", getString(R.string.回复评论成功));
                        // The result is set before finish so that it is delivered as this activity
                        // closes.
                        setResult(RESULT_OK, intentResult);
                        EventBus.getDefault().post(getString(R.string.回复评论成功), "reply_ok");
                        finish();
                    } else {
                        SnackUtils.show(confirmReply, s.message, confirmReply);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }

            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(confirmReply, getString(R.string.网络出了点小问题), confirmReply);
            }
        });
    }
}
