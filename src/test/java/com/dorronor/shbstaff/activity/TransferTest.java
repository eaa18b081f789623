/*
 * Robolectric tests of transferring a delivery order. On the order detail screen, the tv_cancle
 * button reads 申请转派 and opens a dialog with two choices. One leads to SelectTargetActivity to pick
 * a rider, the other to ChangeOrderReasonActivity to give a reason, and each confirm asks again in
 * an alert. Results are read back from the fake server: the order's aide_order_status,
 * _transfer_to and _reason, and the rider's _transfers count, shown as 剩余转派次数.
 */
package com.dorronor.shbstaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends OrderTestBase {
    /** From the order's detail: 申请转派, then the dialog's choice (a rider, or a reason). */
    private Intent chooseTransfer(String orderId, int choice) throws Exception {
        signIn("13800000001", "123456");
        TakeOutFoodOrderDetailActivity screen = detail(TakeOutFoodOrderDetailActivity.class, orderId, 2);
        assertEquals("申请转派", text(screen, R.id.tv_cancle));
        tap(screen, R.id.tv_cancle);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Robolectric only records the start, so each test launches the returned intent itself.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void toAChosenRiderFoundBySearchThenCancelled() throws Exception {
        SelectTargetActivity select = launch(SelectTargetActivity.class, chooseTransfer("20005", R.id.btn_zhuanpai_rider));
        RecyclerView list = select.findViewById(R.id.rv_list);
        // Rider 1001 starts with three transfers, and two riders are offered.
        await(() -> list.getAdapter().getItemCount() == 2 && "剩余转派次数：3".equals(text(select, R.id.tv_times)));
        EditText search = select.findViewById(R.id.et_search);
        search.setText("李");
        // Enter is sent as a down event and an up event to submit the search typed above.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Waiting for one child as well as one adapter item makes sure the row is laid out before
        // it is clicked.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        select.findViewById(R.id.bt_confirm).performClick();
        alertOk();
        await(select::isFinishing);
        // The two values are joined into one string so a single assertion reports both the status
        // and the chosen rider.
        assertEquals("2/1002", order("20005", "aide_order_status") + "/" + order("20005", "_transfer_to"));
        // One transfer takes the count from three to two.
        assertEquals(2, server.staff("1001").get("_transfers").getAsInt());

        TakeOutFoodOrderDetailActivity again = detail(TakeOutFoodOrderDetailActivity.class, "20005", 2);
        assertEquals("取消转派", text(again, R.id.tv_cancle));
        tap(again, R.id.tv_cancle);
        // Cancelling the transfer puts the status back to "0".
        await(() -> "0".equals(order("20005", "aide_order_status")));
    }

    @Test
    public void theLastTransferLeftCanBeUsedOnAChosenRider() throws Exception {
        signIn("13800000001", "123456");
        // The count is lowered on the server before the screen loads it.
        server.staff("1001").addProperty("_transfers", 1);
        SelectTargetActivity select = launch(SelectTargetActivity.class, new Intent().putExtra(SelectTargetActivity.INTENT_PARAM_ORDER_ID, "20005"));
        RecyclerView list = select.findViewById(R.id.rv_list);
        await(() -> "剩余转派次数：1".equals(text(select, R.id.tv_times)) && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        tap(select, R.id.bt_confirm);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认转派"));
        alertOk();
        await(() -> "2".equals(order("20005", "aide_order_status")));
        // The last remaining transfer is used, leaving zero.
        assertEquals(0, server.staff("1001").get("_transfers").getAsInt());
    }

    @Test
    public void withACustomReasonOfAtMostFiftyCharacters() throws Exception {
        ChangeOrderReasonActivity reason = launch(ChangeOrderReasonActivity.class, chooseTransfer("20006", R.id.btn_zhuanpai_reason));
        await(() -> "剩余转派次数：3".equals(text(reason, R.id.tv_times)));
        tap(reason, R.id.rl_reason_6);
        ((EditText) reason.findViewById(R.id.et_custom_reason)).setText("电动车没电了".repeat(10));
        // 电动车没电了 has six characters, so ten copies make sixty. The counter reading 50/50 means the
        // field keeps only the first fifty, which is what the server must receive.
        assertEquals("50/50", text(reason, R.id.tv_count));
        tap(reason, R.id.bt_confirm);
        alertOk();
        await(reason::isFinishing);
        assertEquals("电动车没电了".repeat(10).substring(0, 50), order("20006", "_reason"));
        assertEquals("2", order("20006", "aide_order_status"));
    }

    @Test
    public void noTransfersLeftStopsBothWaysBeforeAnyRequest() throws Exception {
        signIn("13800000001", "123456");
        server.staff("1001").addProperty("_transfers", 0);
        // The reason screen is launched directly with the order id under "shippingId", and the
        // rider screen is launched from the intent that buildIntent makes.
        ChangeOrderReasonActivity reason = launch(ChangeOrderReasonActivity.class, new Intent().putExtra("shippingId", "20006"));
        SelectTargetActivity select = launch(SelectTargetActivity.class, SelectTargetActivity.buildIntent(reason, "20006"));
        RecyclerView list = select.findViewById(R.id.rv_list);
        await(() -> "剩余转派次数：0".equals(text(reason, R.id.tv_times)) && list.getChildCount() == 2);
        for (Activity screen : new Activity[]{reason, select}) {
            // The rider screen needs a rider picked before confirming; the reason screen is
            // confirmed as it is.
            if (screen == select) {
                list.getChildAt(0).performClick();
            }
            tap(screen, R.id.bt_confirm);
            // With zero transfers left, each confirm shows 转派次数已用完, and closing that alert
            // finishes the screen.
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转派次数已用完"));
            alertOk();
            assertTrue(screen.isFinishing());
        }
        // The order's status is still "1" after both attempts.
        assertEquals("1", order("20006", "aide_order_status"));
    }
}
