/*
 * Tests the rider's order detail screens against the test server. Each test signs in as the rider
 * whose staff id is 1001, opens a takeout or errand order the way the lists do, and taps the
 * status button. After each tap it waits for the button's next label, because that label changes
 * only once the server replies, and then reads the order fields the server stored. Shared state is
 * the server object from AppTestBase; one test changes an order on it behind the open screen. The
 * last two tests check the status-to-button tables directly, and that a pause and resume during
 * loading leaves no loading dialog up.
 */
package com.dorronor.shbstaff.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.utils.JudgeRunOrderStatus;
import com.dorronor.shbstaff.utils.JudgeWaimaiOrderStatus;
import com.github.ielse.imagewatcher.ImageWatcher;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.dorronor.shbstaff.utils.JudgeWaimaiOrderStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailTest extends OrderTestBase {
    @Test
    public void takeoutDetailShowsTheOrderAndEachActionMovesIt() throws Exception {
        signIn("13800000001", "123456");
        // detail waits until the order id is on screen, so the shop, customer, note and amount
        // checked next have already arrived.
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20001", 1);
        View root = screen.getWindow().getDecorView();
        assertTrue(shows(root, "老乡鸡(天鹅湖店)") && shows(root, "赵先生") && shows(root, "少放辣") && shows(root, "6.50"));
        assertEquals(2, ((ListView) screen.findViewById(R.id.goods_list)).getAdapter().getCount());
        assertEquals("抢单", text(screen, R.id.tv_two));
        tap(screen, R.id.tv_two);
        await(() -> "已到店".equals(text(screen, R.id.tv_two)));
        // Both fields are joined into one string so a single assert reports both: the grab gives
        // the order to this rider and moves order_status to 2.
        assertEquals("1001/2", order("20001", "staff_id") + "/" + order("20001", "order_status"));
        tap(screen, R.id.tv_two);
        await(() -> "送餐".equals(text(screen, R.id.tv_two)));
        // The second step changes aide_order_status rather than order_status, matching
        // result("1001", "2", "1") in the table test below.
        assertEquals("1", order("20001", "aide_order_status"));
        tap(screen, R.id.tv_two);
        // Starting delivery asks a yes/no question first; confirm waits for the dialog with this
        // text before pressing its confirm button.
        confirm("确定要开始送餐吗");
        await(() -> "已送达".equals(text(screen, R.id.tv_two)));
        assertEquals("3", order("20001", "order_status"));

        // The call button shows an alert first, and only its positive button starts the dial
        // intent checked next.
        tap(screen, R.id.iv_take_call);
        alertOk();
        assertEquals("tel:055165550001", shadowOf(screen).getNextStartedActivity().getDataString());
        tap(screen, R.id.rl_staff_status);
        // The staff-status row opens a page whose url extra is the order's log file under the
        // server's base URL.
        assertEquals(server.baseUrl() + "/files/log/20001.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aHandOverOfferedToTheRiderCanBeRejected() throws Exception {
        signIn("13800000001", "123456");
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20014", 1);
        // Order 20014 is offered to this rider as a hand-over, so the cancel button reads as a
        // reject button.
        assertEquals("拒接", text(screen, R.id.tv_cancle));
        tap(screen, R.id.tv_cancle);
        await(() -> "拒接成功".equals(toast()));
        // After the reject, the order stays with rider 1002 and its aide status goes back to 0.
        assertEquals("1002/0", order("20014", "staff_id") + "/" + order("20014", "aide_order_status"));
    }

    @Test
    public void errandDetailShowsPhotosAndIsGrabbedPickedUpAndDone() throws Exception {
        signIn("13800000001", "123456");
        RunOrderDetailActivity screen = detail(RunOrderDetailActivity.class, "20003", 1);
        assertTrue(shows(screen.getWindow().getDecorView(), "文件一份"));
        GridView pics = screen.findViewById(R.id.pics);
        // performItemClick needs an item view, so one is built from the adapter for position 0.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        // The started intent is launched so the viewer's counter can be read: picture 1 of 1.
        LookImageActivity look = launch(LookImageActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("1/1", text(look, R.id.current_img) + "/" + text(look, R.id.img_count));
        screen.findViewById(R.id.iv_photo1).performClick();
        // The test expects the watcher as the second child of the content frame, after the
        // inflated layout.
        ImageWatcher watcher = (ImageWatcher) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.VISIBLE, watcher.getVisibility());
        // Back is expected to close the open watcher rather than the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());

        tap(screen, R.id.tv_two);
        await(() -> "已取货".equals(text(screen, R.id.tv_two)));
        // An errand grab moves order_status to 1, while a takeout grab moves it to 2.
        assertEquals("1001/1", order("20003", "staff_id") + "/" + order("20003", "order_status"));
        tap(screen, R.id.tv_two);
        confirm("确定已经取货了吗");
        await(() -> "确认完成".equals(text(screen, R.id.tv_two)));
        assertEquals("3", order("20003", "order_status"));
        tap(screen, R.id.tv_two);
        confirm("确定已经完成了吗");
        // Status 8 maps to STATUS_COMPLETE in the table test, and at that point the whole status
        // bar is hidden.
        await(() -> screen.findViewById(R.id.ll_order_status).getVisibility() == View.GONE);
        assertEquals("8", order("20003", "order_status"));
    }

    @Test
    public void anOrderGrabbedByAnotherRiderIsRefusedWithTheServersMessage() throws Exception {
        signIn("13800000001", "123456");
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, "20001", 1);
        // The order is changed on the server after the screen has loaded, so the screen still
        // offers the grab and sends a request the server refuses.
        server.order("20001").addProperty("staff_id", "1002");
        server.order("20001").addProperty("order_status", "2");
        tap(screen, R.id.tv_two);
        await(() -> "该订单已被其他骑手抢走".equals(toast()));
        assertEquals("1002", order("20001", "staff_id"));
    }

    @Test
    public void eachOrderStateShowsItsButton() {
        // The three arguments take the values the tests above read from staff_id, order_status and
        // aide_order_status; a staff id of "0" is an unclaimed order.
        assertEquals(STATUS_RECEIVE, JudgeWaimaiOrderStatus.result("0", "1", "0"));
        assertEquals(STATUS_IN_STORE, JudgeWaimaiOrderStatus.result("1001", "2", "0"));
        assertEquals(STATUS_START_SEND, JudgeWaimaiOrderStatus.result("1001", "2", "1"));
        assertEquals(STATUS_START_SEND, JudgeWaimaiOrderStatus.result("1001", "1", "0"));
        assertEquals(STATUS_REQUEST_TRANSFER, JudgeWaimaiOrderStatus.result("1001", "2", "2"));
        assertEquals(STATUS_WILL_COMPLETE_SEND, JudgeWaimaiOrderStatus.result("1001", "3", "0"));
        assertEquals(STATUS_SHOW_LABEL, JudgeWaimaiOrderStatus.result("1001", "4", "0"));
        // states and buttons are parallel arrays; states 1 and 2 both map to STATUS_TO_DO, and the
        // second argument stays "song" throughout.
        String[] states = {"0", "1", "2", "3", "8", "9"};
        int[] buttons = {JudgeRunOrderStatus.STATUS_RECEIVE, JudgeRunOrderStatus.STATUS_TO_DO, JudgeRunOrderStatus.STATUS_TO_DO,
                JudgeRunOrderStatus.STATUS_DONE, JudgeRunOrderStatus.STATUS_COMPLETE, JudgeRunOrderStatus.STATUS_OTHER};
        for (int i = 0; i < states.length; i++) {
            assertEquals(buttons[i], JudgeRunOrderStatus.result(states[i], "song"));
        }
    }

    @Test
    public void aDetailResumedBeforeItsReplyLeavesNoLoadingDialog() throws Exception {
        signIn("13800000001", "123456");
        // The server answers one request at a time, under its own lock: holding it keeps the
        // first reply back until the screen has paused and resumed.
        synchronized (server) {
            ActivityController<RunOrderDetailActivity> screen = control(RunOrderDetailActivity.class,
                    new Intent().putExtra("order_id", "20003").putExtra("status", 1));
            // The pause and resume run while the first reply is still held, so the resume happens
            // before that load finishes.
            screen.pause().resume();
        }
        // Once the held replies go out, exactly two dialogs have been shown in all and neither is
        // still showing.
        await(() -> ShadowDialog.getShownDialogs().size() == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
