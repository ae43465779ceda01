/*
 * Exercises the wallet, its trades and recharge history, the recharge page and the cashier under
 * Robolectric against a local park server, with one logged-in user. Each test opens pages by
 * building the activity from the intent the previous page started, waits on texts the pages load
 * from the server, and then checks the result through the same API: the one-card balance, a bill's
 * status or an order's payment answer. The cashier is checked after it finishes, by its result
 * code and the last toast.
 */
package com.telvivo.jinxin.park.ui.wallet;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.logIn;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.ui.lifepay.LifepayMainActivity;
import com.telvivo.jinxin.park.ui.lifepay.PropertyBillActivity;
import com.telvivo.jinxin.park.ui.lifepay.PropertyBillDetailActivity;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.wallet.details.DealDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import parkapi.ParkServer;

/** The wallet jobs J27–J30 and the shared cashier J31, for 张伟 (one-card balance 128.00). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WalletTest {

    private ParkServer server;
    /**
     * Token from the login in setUp, kept so every api() call acts as the same user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // A new server per test; the balances, bill ids and order ids below assume each server
        // starts with the same records.
        token = logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private APIService api() {
        // A new service per call, all using the same token.
        return ServiceUtil.createService(APIService.class, token);
    }

    private UserInfoVo userInfo() throws Exception {
        // devType 2 is passed as the parameter the user-info call is asked with.
        return api().user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult();
    }

    private int billStatus(String id) throws Exception {
        return api().user_getListServicePaymentInfo(Datas.paramsOf("id", id)).execute().body().getResult().status;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the view of the id in the row of the text, or (id 0) the first clickable one around it. */
    private static void tap(View root, String text, int id) {
        View view = findText(root, text);
        // With id 0 the walk stops at the first clickable view, the text view itself included;
        // otherwise it climbs until an ancestor holds a view with that id, which is then clicked.
        while (id == 0 ? !view.isClickable() : view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        (id == 0 ? view : view.findViewById(id)).performClick();
    }

    /** Pays the listed bill of the fee from its detail page, choosing the pay way in the popup; returns the closed cashier. */
    private static PaymentActivity payBill(Activity bills, String fee, int payWay) throws Exception {
        // The bill list loads from the server, so the wait holds until the row with the amount due
        // shows.
        waitUntil("the bill of " + fee, () -> findText(root(bills), "待缴费用：" + fee + "元") != null);
        tap(root(bills), "待缴费用：" + fee + "元", 0);
        Activity detail = Robolectric.buildActivity(PropertyBillDetailActivity.class, nextStarted(bills)).setup().get();
        waitUntil("the bill's detail", () -> texts(root(detail)).contains(fee + "元"));
        // tv_submit brings up the pay-way choice; the way is picked and ll_pay then starts the
        // cashier.
        detail.findViewById(R.id.tv_submit).performClick();
        detail.findViewById(payWay).performClick();
        detail.findViewById(R.id.ll_pay).performClick();
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, nextStarted(detail)).setup().get();
        // The cashier finishes itself once the payment is answered, so its result code is final
        // when it is returned.
        waitUntil("the cashier to close", cashier::isFinishing);
        return cashier;
    }

    /** The wallet, opened from the "mine" tab of the home screen. */
    private static WalletActivity openWallet() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // rb_five opens the mine tab, where the wallet entry shows once the tab is laid out.
        home.findViewById(R.id.rb_five).performClick();
        View wallet = home.findViewById(R.id.tvWallet);
        waitUntil("the wallet entry", wallet::isShown);
        wallet.performClick();
        return Robolectric.buildActivity(WalletActivity.class, nextStarted(home)).setup().get();
    }

    /** J27. */
    @Test
    public void walletShowsBalancesFromServer() throws Exception {
        WalletActivity wallet = openWallet();
        TextView person = wallet.findViewById(R.id.tvCardBalancePerson);
        // The balances load after the page opens; the wait holds until the personal one shows, and
        // the others are checked after it.
        waitUntil("the balances", () -> person.getText().toString().equals("128.00"));
        assertEquals("500.00", ((TextView) wallet.findViewById(R.id.tvCardBalanceCompany)).getText().toString());
        assertEquals("8.00", ((TextView) wallet.findViewById(R.id.tvCapitals)).getText().toString());
        assertEquals("企业：金鑫智能科技有限公司", ((TextView) wallet.findViewById(R.id.tvCompany)).getText().toString());
    }

    /** J28: a payment made today shows in today's totals and heads the trades. */
    @Test
    public void tradesListTodaysPayments() throws Exception {
        // Bill 1002 is paid by one-card (payWay 1) through the API first, so today's trades hold
        // exactly that payment.
        assertTrue(api().user_payOrder(Datas.paramsOf("orderId", "1002", "payWay", "1", "type", "2")).execute().body().isSuccess());
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.cardDetails).performClick();
        Activity deals = Robolectric.buildActivity(DealDetailsActivity.class, nextStarted(wallet)).setup().get();
        waitUntil("the trades", () -> texts(root(deals)).contains("园区便利店"));
        // Today: the property bill of 96 paid by one-card; then the seed's older trades.
        assertEquals("96.00", ((TextView) deals.findViewById(R.id.tv_today_amount)).getText().toString());
        assertEquals("1", ((TextView) deals.findViewById(R.id.tv_today_count)).getText().toString());
        List<String> shown = texts(root(deals));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("生活缴费", "-96.00", "个人充值", "100.00", "-6.00")));
        // 张伟's five trades only.
        RecyclerView list = deals.findViewById(R.id.libbase_recycler_view);
        // Five rows: today's payment and the four older trades of this user.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** J29: newest first, ten a page, the next page loaded at the end of the list. */
    @Test
    public void rechargeHistoryIsPaged() throws Exception {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.cardHistories).performClick();
        Activity history = Robolectric.buildActivity(RechargeOrderActivity.class, nextStarted(wallet)).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_record)
                .findViewById(R.id.libbase_recycler_view);
        waitUntil("both pages", () -> {
            // Each poll scrolls to the end, which loads the next page; 12 rows means the first
            // page of ten and a second of two.
            list.scrollBy(0, 10_000);
            return list.getAdapter().getItemCount() == 12;
        });
        assertEquals("128.00", ((TextView) history.findViewById(R.id.tv_total)).getText().toString());
        // Going back to the top rebinds the first rows, so the newest record can be found among
        // the shown texts.
        list.scrollToPosition(0);
        waitUntil("the newest record", () -> texts(list).contains("2024-04-21 10:00:00"));
        assertTrue(texts(list).containsAll(Arrays.asList("个人充值", "+100.00")));
        assertTrue(texts(list).containsAll(Arrays.asList("退款", "-20.00")));
    }

    /** J31 at a property bill's cashier: 一卡通 settles the bill, Alipay's stand-in cancels. */
    @Test
    public void payBillAtCashier() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        RecyclerView grid = home.findViewById(R.id.rv_types);
        waitUntil("the 生活缴费 tile", () -> findText(grid, "生活缴费") != null);
        // Tile 0 means the first clickable view around the tile's text is tapped.
        tap(grid, "生活缴费", 0);
        Activity lifePay = Robolectric.buildActivity(LifepayMainActivity.class, nextStarted(home)).setup().get();
        lifePay.findViewById(R.id.tv_wuye).performClick();
        Activity bills = Robolectric.buildActivity(PropertyBillActivity.class, nextStarted(lifePay)).setup().get();

        PaymentActivity card = payBill(bills, "96.00", R.id.rb_code);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(2, billStatus("1002"));
        // Paying bill 1002 by one-card settles it (status 2) and takes the balance from 128.00 to
        // 32.00 (128 − 96).
        assertEquals("32.00", userInfo().cardBalancePerson);

        bills.findViewById(R.id.tv_switch).performClick();
        waitUntil("the room popup", () -> findText(root(bills), "A座 / 1202") != null);
        // Switches the listed bills to room A座 / 1202 by its own switch button, tv_qie, before
        // paying its 54.00 bill.
        tap(root(bills), "A座 / 1202", R.id.tv_qie);
        PaymentActivity alipay = payBill(bills, "54.00", R.id.rb_alipay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
        // The refused Alipay payment leaves bill 1004 at status 1 and the balance at 32.00.
        assertEquals(1, billStatus("1004"));
        assertEquals("32.00", userInfo().cardBalancePerson);
    }

    /** J30: the offer shows, the order is made on the server, WeChat (not installed) answers unpaid. */
    @Test
    public void topUpWithWeChatIsNotPaid() throws Exception {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.cardRecharge).performClick();
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, nextStarted(wallet)).setup().get();
        TextView offer = page.findViewById(R.id.tv_hint_top);
        waitUntil("the recharge offer", offer::isShown);
        assertEquals("充值满100元送10元", offer.getText().toString());
        page.findViewById(R.id.q100).performClick();
        page.findViewById(R.id.rb_wxpay).performClick();
        page.findViewById(R.id.btn_submit).performClick();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, nextStarted(page)).setup().get();
        // The cashier was started for a result, which comes back to the page (request code 200).
        ShadowActivity.IntentForResult started;
        do {
            // Takes started intents off the page's queue until the cashier's one, skipping any
            // others started before it.
            started = shadowOf(page).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        // Masking keeps the low 16 bits, the request code the page chose, without any higher bits
        // the framework may have added.
        assertEquals(200, started.requestCode & 0xffff);
        waitUntil("the cashier to close", pay::isFinishing);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // WeChat is not installed, so the cashier cancels and the balance stays at 128.00.
        assertEquals("128.00", userInfo().cardBalancePerson);
        // The order of 100 is on the server, still open; the one-card may not pay into itself.
        UserPayOrderVo vo = api().user_payOrder(Datas.paramsOf("orderId", "1", "payWay", "3", "type", "5")).execute().body().getResult();
        assertTrue(vo.aliPayReturnVo.orderString.endsWith("total_amount=100.00"));
        // The same order cannot be paid by one-card (payWay 1), which the server refuses with a
        // message.
        assertEquals("钱包充值不能用一卡通支付", api().user_payOrder(
                Datas.paramsOf("orderId", "1", "payWay", "1", "type", "5")).execute().body().getMessage());
    }

    /** An empty amount shows the page's own message and makes no order. */
    @Test
    public void emptyAmountMakesNoOrder() throws Exception {
        // Built without a wallet intent; the empty-amount check runs before anything is sent.
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        // No cashier was started, and the server has no order 1 to pay.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("充值订单不存在", api().user_payOrder(
                Datas.paramsOf("orderId", "1", "payWay", "3", "type", "5")).execute().body().getMessage());
    }
}
