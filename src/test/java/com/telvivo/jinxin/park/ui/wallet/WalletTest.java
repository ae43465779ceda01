package com.telvivo.jinxin.park.ui.wallet;

import static com.telvivo.jinxin.park.ParkTestSupport.logIn;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.wallet.details.DealDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import parkapi.ParkServer;

/** The wallet jobs J27–J30 and the shared cashier J31, for 张伟 (one-card balance 128.00). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private ParkServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        token = logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private APIService api() {
        return ServiceUtil.createService(APIService.class, token);
    }

    private UserInfoVo userInfo() throws Exception {
        return api().user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult();
    }

    /** A top-up order of the fee made on the server (WeChat); it is order 1 of a fresh server. */
    private void newTopUpOrder(String fee) throws Exception {
        assertTrue(api().user_recharge(Datas.paramsOf("user_id", "1", "payWay", "2", "fee", fee)).execute().body().isSuccess());
    }

    /** Pays top-up order 1 at the cashier, chosen in the payment popup as a paying screen shows it. */
    private PaymentActivity payAtCashier(int radio) throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Fragment fragment = caller.getSupportFragmentManager().getFragments().get(0);
        AddOrderResp order = new AddOrderResp();
        PaymentPopup popup = new PaymentPopup(caller, order, payWay -> {
            PayOrderReq req = new PayOrderReq();
            req.orderId = 1;
            req.payWay = payWay;
            req.type = 5;
            AppPageDispatch.beginPaymentActivity(fragment, PaymentBean.getPropertyOrder(req), 200);
        });
        new XPopup.Builder(caller).asCustom(popup).show();
        popup.findViewById(radio).performClick();
        popup.findViewById(R.id.ll_pay).performClick();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, nextStarted(caller)).setup().get();
        waitUntil("the cashier to close", pay::isFinishing);
        return pay;
    }

    /** The wallet, opened from the "mine" tab of the home screen. */
    private static WalletActivity openWallet() throws Exception {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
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
        waitUntil("the balances", () -> person.getText().toString().equals("128.00"));
        assertEquals("500.00", ((TextView) wallet.findViewById(R.id.tvCardBalanceCompany)).getText().toString());
        assertEquals("8.00", ((TextView) wallet.findViewById(R.id.tvCapitals)).getText().toString());
        assertEquals("企业：金鑫智能科技有限公司", ((TextView) wallet.findViewById(R.id.tvCompany)).getText().toString());
    }

    /** J28: a payment made today shows in today's totals and heads the trades. */
    @Test
    public void tradesListTodaysPayments() throws Exception {
        newTopUpOrder("100");
        assertTrue(api().user_payOrder(Datas.paramsOf("orderId", "1", "payWay", "1", "type", "5")).execute().body().isSuccess());
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.cardDetails).performClick();
        Activity deals = Robolectric.buildActivity(DealDetailsActivity.class, nextStarted(wallet)).setup().get();
        View root = deals.getWindow().getDecorView();
        waitUntil("the trades", () -> texts(root).contains("园区便利店"));
        // Today: the payment of 100 (spent) and the top-up of 100; then the seed's older trades.
        assertEquals("100.00", ((TextView) deals.findViewById(R.id.tv_today_amount)).getText().toString());
        assertEquals("2", ((TextView) deals.findViewById(R.id.tv_today_count)).getText().toString());
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("钱包充值", "-100.00", "个人充值", "100.00", "-6.00")));
        // 张伟's six trades only.
        RecyclerView list = deals.findViewById(R.id.libbase_recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());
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
            list.scrollBy(0, 10_000);
            return list.getAdapter().getItemCount() == 12;
        });
        assertEquals("128.00", ((TextView) history.findViewById(R.id.tv_total)).getText().toString());
        list.scrollToPosition(0);
        waitUntil("the newest record", () -> texts(list).contains("2024-04-21 10:00:00"));
        assertTrue(texts(list).containsAll(Arrays.asList("个人充值", "+100.00")));
        assertTrue(texts(list).containsAll(Arrays.asList("退款", "-20.00")));
    }

    /** J31: pay way 1 (一卡通) is settled on the server and the caller gets RESULT_OK. */
    @Test
    public void payWithOneCardAtCashier() throws Exception {
        newTopUpOrder("100");
        PaymentActivity pay = payAtCashier(R.id.rb_code);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("paySuccess", false));

        // 128.00 - 100 paid + 100 topped up, and the offer's 10 on top of the 8 given before.
        UserInfoVo info = userInfo();
        assertEquals("128.00", info.cardBalancePerson);
        assertEquals("18.00", info.cardBalancePersonPresent);
        ApiResponseBody<UserPayOrderVo> again = api().user_payOrder(
                Datas.paramsOf("orderId", "1", "payWay", "1", "type", "5")).execute().body();
        assertEquals("该订单已支付", again.getMessage());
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
            started = shadowOf(page).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        assertEquals(200, started.requestCode & 0xffff);
        waitUntil("the cashier to close", pay::isFinishing);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("128.00", userInfo().cardBalancePerson);
        // The order of 100 is on the server, still open.
        UserPayOrderVo vo = api().user_payOrder(Datas.paramsOf("orderId", "1", "payWay", "3", "type", "5")).execute().body().getResult();
        assertTrue(vo.aliPayReturnVo.orderString.endsWith("total_amount=100.00"));
    }

    /** Alipay's stand-in answers cancelled: the cashier says so and the caller gets RESULT_CANCELED. */
    @Test
    public void alipayAnswersCancelled() throws Exception {
        newTopUpOrder("50");
        PaymentActivity pay = payAtCashier(R.id.rb_alipay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("128.00", userInfo().cardBalancePerson);
    }

    /** A one-card balance below the amount is refused by the server, and nothing is paid. */
    @Test
    public void oneCardBalanceTooLowIsRefused() throws Exception {
        newTopUpOrder("300");
        PaymentActivity pay = payAtCashier(R.id.rb_code);
        assertEquals("一卡通余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("128.00", userInfo().cardBalancePerson);
    }

    /** An empty amount shows the page's own message and makes no order. */
    @Test
    public void emptyAmountMakesNoOrder() throws Exception {
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("充值订单不存在", api().user_payOrder(
                Datas.paramsOf("orderId", "1", "payWay", "3", "type", "5")).execute().body().getMessage());
    }
}
