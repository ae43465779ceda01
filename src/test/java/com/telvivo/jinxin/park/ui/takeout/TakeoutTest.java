/*
 * Drives the shop and takeout screens end to end under Robolectric, against a local server started
 * before each test and stopped after it. Each test opens activities by hand, from an intent it
 * builds or from the intent the previous screen started. It then taps views, waits for the
 * server's data to show, and checks both the screen and the server's own record through the API
 * the app uses. Helpers log a user in first, because the API calls and the pages act as that
 * token. Dialogs and popups are found as the latest shown dialog or as the top child of an
 * activity's content.
 */
package com.telvivo.jinxin.park.ui.takeout;

import static com.telvivo.jinxin.park.ParkTestSupport.click;
import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCommentVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.model.network.resp.OrderSaleServiceVo;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.cncoderx.wheelview.Wheel3DView;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.ui.navigation.NaviTab1Fragment;
import com.telvivo.jinxin.park.ui.navigation.NaviTab4Fragment;
import com.telvivo.jinxin.park.ui.navigation.NaviTab5Fragment;
import com.telvivo.jinxin.park.ui.main.QrCodeScanActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import parkapi.ParkServer;

/**
 * Shops and takeout (module 16): J75–J86, and J90 my orders on tab 4. A tall screen lays each
 * page's lists out whole; real pixels carry the pickup QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeoutTest {

    /**
     * The server every test talks to; a fresh one per test, so orders, carts and refunds changed
     * by one test do not leak into the next.
     */
    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from the server's initial data.
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test failed, so the server is always stopped.
        ParkTestSupport.stopServer(server);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * its first requests are sent before the caller looks at it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given type that the fragment manager holds;
     * that view can still be null if the fragment has not built one.
     */
    private static View fragmentView(NavigationActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here, rather than returning null, makes a missing tab a clear error instead of a
        // later null dereference.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Setting the text alone does not search; the fields act on the IME search action, which
     * onEditorAction simulates as a press of the keyboard's search key.
     */
    private static void search(View root, String text) {
        EditText field = root.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Logs 张伟 in; his token. */
    private static String zhangWei() throws Exception {
        // Later api(token) calls and pages opened after this act as this user.
        return ParkTestSupport.logIn("13800000001", "abc12345");
    }

    /** The dialog that holds the view, once it shows (a loading dialog may show first). */
    private static Dialog shownDialog(int id) throws Exception {
        // A loading dialog can be the latest dialog for a moment, so the wait also requires the
        // wanted view inside it; isShowing keeps a dismissed dialog from passing.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The home screen as a guest or the logged-in user sees it. */
    private static NavigationActivity home() throws Exception {
        return ParkTestSupport.openHome();
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so text searches through it also reach popups
        // added to the content view.
        return a.getWindow().getDecorView();
    }

    /** The shop page of the shop list's row, as a guest opens it from the home tile. */
    private static TakeoutMacketDetailActivity openShop(int id) throws Exception {
        // Builds the intent directly instead of going through the list, with the shop id under
        // "key_id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutMacketDetailActivity.class).putExtra("key_id", id);
        TakeoutMacketDetailActivity shop = open(TakeoutMacketDetailActivity.class, intent);
        // Tests click menu rows by index, so the shop is only returned once at least one menu row
        // is laid out.
        waitUntil("the shop's menu", () -> {
            RecyclerView menu = shop.findViewById(R.id.recyclerView_good);
            return menu != null && menu.getChildCount() > 0;
        });
        return shop;
    }

    /** What the server holds in the user's cart at shop 1. */
    private static List<GoodsCartVo> cart(String token) throws Exception {
        // Always asks about businessId 1, the shop every cart test uses.
        return api(token).goodsCartList(Datas.paramsOf("businessId", "1")).execute().body().getResult();
    }

    /** J75. */
    @Test
    public void browseAndSearchShops() throws Exception {
        NavigationActivity home = home();
        View tab1 = fragmentView(home, NaviTab1Fragment.class);
        // The tiles come from a request, so the tab is empty until they load.
        waitUntil("the module tiles", () -> findText(tab1, "餐饮美食") != null);
        click(tab1, "餐饮美食");
        // nextStarted returns the intent the home screen started; opening it here stands in for
        // the system launching that activity.
        TakeoutMacketListActivity list = open(TakeoutMacketListActivity.class, nextStarted(home));
        waitUntil("the shops", () -> texts(root(list)).containsAll(List.of("鑫味轩快餐", "园区便利店")));
        // The banner widget wraps its ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) root(list).findViewById(R.id.bl_banner)).getChildAt(0);
        // Needs three pages in the adapter and more than one laid-out page, so page 1 exists
        // before it is clicked.
        waitUntil("the banners of position 2", () -> banner.getAdapter().getCount() == 3 && banner.getChildCount() > 1);
        ParkTestSupport.bannerPage(banner, 1).performClick();
        // The banner page at index 1 leads to the shop with id 1.
        assertEquals(1, nextStarted(list).getIntExtra("key_id", 0));

        list.findViewById(R.id.tv_search).performClick();
        TakeoutSearchActivity search = open(TakeoutSearchActivity.class, nextStarted(list));
        // The result screen is started by the search action on the search screen.
        search(root(search), "牛肉");
        TakeoutSearchResultActivity result = open(TakeoutSearchResultActivity.class, nextStarted(search));
        waitUntil("the shop with 牛肉", () -> texts(root(result)).contains("红烧牛肉饭"));
        assertTrue(texts(root(result)).contains("鑫味轩快餐"));
        // The second shop does not sell the searched goods, so the search must leave it out.
        assertFalse(texts(root(result)).contains("园区便利店"));
    }

    /** J76. */
    @Test
    public void shopShowsMenuSellerAndReviews() throws Exception {
        TakeoutMacketDetailActivity shop = openShop(1);
        // The shop list's rating and monthly sales (the goods' 236 + 158 + 97).
        assertEquals(List.of("4.8", "月售491"), List.of(((TextView) shop.findViewById(R.id.tv_star)).getText().toString(),
                ((TextView) shop.findViewById(R.id.tv_month_sale)).getText().toString()));
        // The menu is held once; its rows are read again after each category switch.
        View menu = shop.findViewById(R.id.recyclerView_good);
        waitUntil("the first category", () -> texts(menu).containsAll(List.of("红烧牛肉饭", "宫保鸡丁饭")));
        click(root(shop), "饮品");
        // The wait also needs the first category's goods gone, so a list still showing old rows
        // cannot pass.
        waitUntil("the drinks", () -> texts(menu).contains("冻柠檬茶") && !texts(menu).contains("宫保鸡丁饭"));
        // rb_two is the shop page's second tab, the seller info.
        shop.findViewById(R.id.rb_two).performClick();
        waitUntil("the seller's info", () -> texts(root(shop)).contains("商家分类:快餐简餐"));
        // The seller's name sits in the same block as the category line, two levels up from that
        // text.
        View seller = (View) findText(root(shop), "商家分类:快餐简餐").getParent().getParent();
        assertEquals("鑫味轩快餐", ((TextView) seller.findViewById(R.id.tv_name)).getText().toString());
        // rb_three opens the reviews; good and bad reviews both show until a filter is chosen.
        shop.findViewById(R.id.rb_three).performClick();
        waitUntil("the reviews", () -> texts(root(shop)).contains("牛肉软烂，分量足") && texts(root(shop)).contains("有点咸，出餐慢"));
        // The filter label carries its count, one bad review.
        click(root(shop), "差评 1");
        waitUntil("the bad review only", () -> findText(root(shop), "牛肉软烂，分量足") == null);
        assertTrue(texts(root(shop)).contains("有点咸，出餐慢"));
    }

    /** J77. */
    @Test
    public void goodsShowsInfoAndReviews() throws Exception {
        TakeoutMacketDetailActivity shop = openShop(1);
        click(root(shop), "宫保鸡丁饭");
        TakeoutGoodDetailActivity goods = open(TakeoutGoodDetailActivity.class, nextStarted(shop));
        // The monthly sales figure shows once the goods' data has come.
        waitUntil("the goods", () -> texts(root(goods)).contains("月售158"));
        assertTrue(texts(root(goods)).contains("16.00"));
        // On the goods page rb_two is the review tab, which shows only this goods' reviews, so the
        // other dish's review must be absent.
        goods.findViewById(R.id.rb_two).performClick();
        waitUntil("its review", () -> texts(root(goods)).contains("有点咸，出餐慢"));
        assertFalse(texts(root(goods)).contains("牛肉软烂，分量足"));
    }

    /** J78. */
    @Test
    public void searchGoodsInShop() throws Exception {
        TakeoutMacketDetailActivity shop = openShop(1);
        shop.findViewById(R.id.tv_search).performClick();
        TakeoutGoodSearchActivity search = open(TakeoutGoodSearchActivity.class, nextStarted(shop));
        ((EditText) search.findViewById(R.id.et_search)).setText("柠檬");
        search.findViewById(R.id.tv_search).performClick();
        TakeoutGoodSearchResultActivity result = open(TakeoutGoodSearchResultActivity.class, nextStarted(search));
        waitUntil("the found goods", () -> texts(root(result)).contains("冻柠檬茶"));
        assertFalse(texts(root(result)).contains("红烧牛肉饭"));
    }

    /** J79. */
    @Test
    public void fillChangeAndClearCart() throws Exception {
        // Logging in first makes the cart requests below go to this user's server cart.
        String token = zhangWei();
        TakeoutMacketDetailActivity shop = openShop(1);
        RecyclerView goods = shop.findViewById(R.id.recyclerView_good);
        // The first menu row's add button opens the spec dialog.
        goods.getChildAt(0).findViewById(R.id.rl_add).performClick();
        // The dialog is found by its submit button, so a loading dialog shown first is passed
        // over.
        Dialog dialog = shownDialog(R.id.btn_submit);
        click(dialog.getWindow().getDecorView(), "小份");
        // One tap on plus after choosing the spec takes the quantity to 2, which the badge and the
        // server row both show.
        dialog.findViewById(R.id.cart_item_plus).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitUntil("已加入购物车", () -> ShadowToast.showedToast("已加入购物车"));
        TextView badge = shop.findViewById(R.id.tv_cart_count);
        waitUntil("the badge", () -> "2".contentEquals(badge.getText()));
        assertEquals("￥36.00", ((TextView) shop.findViewById(R.id.ll_cart).findViewById(R.id.tv_price)).getText().toString());
        GoodsCartVo row = cart(token).get(0);
        // skuId 2 is the spec chosen in the dialog, and buyCnt 2 the quantity after one plus.
        assertEquals(List.of(2, 2), List.of(row.skuId, row.buyCnt));

        // Tapping the cart icon opens the cart popup, with one row per goods and spec.
        shop.findViewById(R.id.fl_shop_cart).performClick();
        waitUntil("the cart popup", () -> root(shop).findViewById(R.id.recycler_1) != null
                && ((RecyclerView) root(shop).findViewById(R.id.recycler_1)).getChildCount() == 1);
        RecyclerView cart = root(shop).findViewById(R.id.recycler_1);
        assertTrue(texts(cart).containsAll(List.of("红烧牛肉饭", "小份", "2")));
        // The only row's minus button lowers 2 to 1, both on the server and in the badge.
        cart.getChildAt(0).findViewById(R.id.cart_item_less).performClick();
        waitUntil("one left", () -> "1".contentEquals(badge.getText()));
        assertEquals(1, cart(token).get(0).buyCnt);
        click(root(shop), "清空购物车");
        // An empty cart hides the badge instead of showing 0.
        waitUntil("the cart cleared", () -> !badge.isShown());
        assertTrue(cart(token).isEmpty());
    }

    private static APIService api(String token) {
        // A service bound to the given token; null makes the calls as a guest.
        return ServiceUtil.createService(APIService.class, token);
    }

    /** The order as the server holds it. */
    private static OrderInfoVo order(String token, int id) throws Exception {
        // Reads the order back by id, so tests check what the screens sent and not only what they
        // show.
        return api(token).user_getOrderInfo(Datas.paramsOf("id", id + "")).execute().body().getResult();
    }

    /** The order's detail page, as its row in tab 4 opens it. */
    private static TakeoutOrderDetailActivity openOrder(int id, String text) throws Exception {
        // Opens the page with the order id under "key_id", as the list row does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderDetailActivity.class).putExtra("key_id", id);
        TakeoutOrderDetailActivity detail = open(TakeoutOrderDetailActivity.class, intent);
        // The caller passes a text that only shows once the order has loaded in the state the test
        // expects.
        waitUntil("the order", () -> texts(root(detail)).contains(text));
        return detail;
    }

    /** The popup on top of the activity's content. */
    private static View popup(Activity a) {
        // Popups are added as the last child of the content view, so the top one is that last
        // child.
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** J80. */
    @Test
    public void placeOrderFromCartAndPayAtCashier() throws Exception {
        String token = zhangWei();
        // The cart is filled through the API instead of the menu: two of goods 1 with spec 1.
        api(token).addGoodsCart(Datas.paramsOf("businessId", "1", "goodsId", "1", "skuId", "1", "buyCnt", "2")).execute();
        // Goods 3 is added with an empty skuId, without a spec.
        api(token).addGoodsCart(Datas.paramsOf("businessId", "1", "goodsId", "3", "skuId", "", "buyCnt", "1")).execute();
        TakeoutMacketDetailActivity shop = openShop(1);
        // A badge of 2 + 1 = 3 shows the server cart has loaded.
        waitUntil("the cart badge", () -> "3".contentEquals(((TextView) shop.findViewById(R.id.tv_cart_count)).getText()));
        shop.findViewById(R.id.tv_order_submit).performClick();
        TakeoutOrderCreateActivity create = open(TakeoutOrderCreateActivity.class, nextStarted(shop));
        // 2 × 25.00 + 1 × 8.00, and package fees 2 × 1.00 + 1 × 0.50.
        waitUntil("the order's total", () -> "60.50".contentEquals(((TextView) create.findViewById(R.id.tv_real_money)).getText()));
        // 餐具 and 提交订单 answer once the shop's info has come, which writes its name.
        waitUntil("the shop's info", () -> "鑫味轩快餐".contentEquals(((TextView) create.findViewById(R.id.tv_business_name)).getText()));
        create.findViewById(R.id.tv_tableware).performClick();
        Dialog wheel = shownDialog(R.id.wheel3d);
        ((Wheel3DView) wheel.findViewById(R.id.wheel3d)).setCurrentIndex(3);
        // Setting index 3 and confirming writes "2份" into the tableware field, as the next
        // assertion checks.
        wheel.findViewById(R.id.submit).performClick();
        assertEquals("2份", ((TextView) create.findViewById(R.id.tv_tableware)).getText().toString());
        ((EditText) create.findViewById(R.id.et_remark)).setText("不要香菜");
        // Submitting creates the order and shows the cashier popup with its payment choices.
        create.findViewById(R.id.tv_submit).performClick();
        waitUntil("the cashier", () -> popup(create).findViewById(R.id.rb_code) != null);
        assertTrue(texts(popup(create)).contains("￥60.50"));
        // rb_code chooses the payment way; ll_pay then starts the payment activity.
        popup(create).findViewById(R.id.rb_code).performClick();
        popup(create).findViewById(R.id.ll_pay).performClick();
        Intent payIntent = nextStarted(create);
        PaymentActivity pay = open(PaymentActivity.class, payIntent);
        // The payment activity finishes by itself once paid, with RESULT_OK.
        waitUntil("the payment", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Robolectric does not carry a result from one hand-built activity to another, so the
        // payment result is handed to the create page, which then opens the order's detail page.
        shadowOf(create).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        Intent detail = nextStarted(create);
        assertEquals(TakeoutOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail intent carries the new order's id under "key_id".
        OrderInfoVo order = order(token, detail.getIntExtra("key_id", 0));
        // Status 1, two sets of tableware, the paid 60.50 and the typed remark are what the server
        // stored.
        assertEquals(List.of(1, 2, "60.50", "不要香菜"), List.of(order.orderStatus, order.tableware, order.actualFee, order.remark));
        // After paying, the user's cardBalancePerson reads 67.50.
        assertEquals("67.50", api(token).user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult().cardBalancePerson);
        // Placing the order empties the server cart.
        assertTrue(cart(token).isEmpty());
        TakeoutOrderDetailActivity page = openOrder(order.orderId, "自提地点: 园区C座一楼103");
        // The page shows the pickup code the server gave, the paid amount and the tableware.
        assertTrue(texts(root(page)).containsAll(List.of("券码：" + order.pickCode, "实付：￥ 60.50", "2份")));
    }

    /** J81. */
    @Test
    public void followOrderWithQrCopyAndCall() throws Exception {
        zhangWei();
        // Order 4 is paid and awaits pickup, so its page shows the pickup code and QR code.
        TakeoutOrderDetailActivity detail = openOrder(4, "券码：605148");
        ImageView qr = detail.findViewById(R.id.img_qrcode);
        // isShown checks the view and all its parents are visible; a BitmapDrawable shows the code
        // was drawn into a bitmap.
        assertTrue(qr.isShown() && qr.getDrawable() instanceof BitmapDrawable);
        // Copying puts the order number on the clipboard.
        click(root(detail), "复制");
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TO202405230004", clip.getText().toString());
        click(root(detail), "联系商家");
        // Contacting the shop opens the dialer with its number instead of calling directly.
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86001234", dial.getDataString());
    }

    /** A picture in the device's Pictures folder, for the picker: the bitmap, or a red one. */
    private static void writePicture(String name, Bitmap bitmap) throws Exception {
        // The picker's gallery lists this folder, so pictures must be written there before the
        // picker opens.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false without failing when the folder is already there.
        dir.mkdirs();
        if (bitmap == null) {
            // With no bitmap given, an 80 × 60 red picture is written.
            bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality of 100 is ignored and the file keeps the bitmap's
            // pixels exactly, which the QR code test needs.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the named picture in the picker's gallery. */
    private static void pickInGallery(String name) throws Exception {
        // The picker shows its gallery as an alert dialog listing the pictures by name.
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        click(gallery.getWindow().getDecorView(), name);
        // Tapping a name only selects it; the positive button confirms the pick.
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the photo grid's "add" cell and picks the named picture in the picker. */
    private static void pickPicture(Activity a, String name) throws Exception {
        RecyclerView photos = a.findViewById(R.id.recycler);
        // While no picture is picked, the grid's first cell is the add cell.
        photos.getChildAt(0).performClick();
        pickInGallery(name);
        // One picked picture plus the add cell makes two items.
        waitUntil("the picked picture", () -> photos.getAdapter().getItemCount() == 2);
    }

    private static void confirm(Activity a) {
        // Confirm dialogs are popups on top of the content with a btn_confirm button.
        popup(a).findViewById(R.id.btn_confirm).performClick();
    }

    /** J82. */
    @Test
    public void askRefundWithPhotos() throws Exception {
        String token = zhangWei();
        // The picture must be on the device before the picker opens.
        writePicture("receipt.png", null);
        TakeoutOrderDetailActivity detail = openOrder(4, "券码：605148");
        // On a paid order, cancelling asks in a popup first; its submit opens the refund reason
        // page.
        click(root(detail), "取消订单");
        popup(detail).findViewById(R.id.tv_submit).performClick();
        OrderRefundReasonActivity reason = open(OrderRefundReasonActivity.class, nextStarted(detail));
        waitUntil("the order's goods", () -> texts(root(reason)).contains("冻柠檬茶"));
        // rb2 picks one of the listed reasons, whose text is compared with the server's below.
        reason.findViewById(R.id.rb2).performClick();
        pickPicture(reason, "receipt.png");
        reason.findViewById(R.id.tv_order_submit).performClick();
        // The reason page closes itself once the server has the refund.
        waitUntil("已提交", reason::isFinishing);
        assertTrue(ShadowToast.showedToast("已提交"));

        OrderInfoVo order = order(token, 4);
        // isAftersale 1 and aftersaleStatus 1 mark the order as under an after-sale request.
        assertEquals(List.of(1, 1), List.of(order.isAftersale, order.aftersaleStatus));
        OrderSaleServiceVo refund = api(token).user_getOrderSaleService(Datas.paramsOf("orderId", "4")).execute().body().getResult();
        // The refund fee is the whole order amount, 17.00.
        assertEquals(List.of(((RadioButton) reason.findViewById(R.id.rb2)).getText().toString(), "17.00"),
                List.of(refund.refundReason, refund.refundFee));
        // The photo comes back as a URL under the app's base URL, so it was uploaded before the
        // refund was sent.
        assertTrue(refund.refundPicture.startsWith(F.BASE_URL));
    }

    /** J83. */
    @Test
    public void trackAndWithdrawRefund() throws Exception {
        String token = zhangWei();
        // The refund is placed through the API, so the test starts on an order already in refund.
        api(token).user_cancelOrder(Datas.paramsOf("orderId", "4", "refundReason", "买错了", "refundType", "2")).execute();
        TakeoutOrderDetailActivity detail = openOrder(4, "订单退款中");
        // ll_refund shows while a refund runs and opens its detail page.
        detail.findViewById(R.id.ll_refund).performClick();
        OrderRefundDetailActivity refund = open(OrderRefundDetailActivity.class, nextStarted(detail));
        waitUntil("the refund", () -> texts(root(refund)).contains("买错了"));
        click(root(refund), "查看退款规则");
        // The rule shows in a popup whose text begins with the rule's first sentence.
        waitUntil("the refund rule", () -> texts(popup(refund)).stream().anyMatch(t -> t.startsWith("商家接单前可全额退款")));

        // The withdraw button is on the order page, still alive behind the refund page.
        click(root(detail), "取消退款");
        confirm(detail);
        waitUntil("退款已取消", () -> ShadowToast.showedToast("退款已取消"));
        // Once withdrawn, the order page reloads and shows the pickup code again.
        waitUntil("the order paid again", () -> texts(root(detail)).contains("券码：605148"));
        assertEquals(0, order(token, 4).isAftersale);
        // The refund row hides once the order has no after-sale.
        assertFalse(detail.findViewById(R.id.ll_refund).isShown());
    }

    /** J84. */
    @Test
    public void appealToPlatformAndCancelIt() throws Exception {
        String token = zhangWei();
        // Refund 2 belongs to order 2, already refused by the shop, the state that offers an
        // appeal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundDetailActivity.class).putExtra("key_id", 2);
        OrderRefundDetailActivity refund = open(OrderRefundDetailActivity.class, intent);
        waitUntil("the refused refund", () -> texts(root(refund)).containsAll(List.of("商家拒绝了您的申请", "￥6.50")));
        // tv_plate opens the appeal popup, where the reason is typed.
        refund.findViewById(R.id.tv_plate).performClick();
        ((EditText) popup(refund).findViewById(R.id.et_comment)).setText("薯片过期，商家不认");
        popup(refund).findViewById(R.id.tv_submit).performClick();
        waitUntil("申请已成功", () -> texts(root(refund)).contains("申诉中"));
        // The server keeps aftersaleStatus 4 while the appeal runs.
        assertEquals(4, order(token, 2).aftersaleStatus);

        refund.findViewById(R.id.tv_record).performClick();
        PlatformInterveneRecordActivity record = open(PlatformInterveneRecordActivity.class, nextStarted(refund));
        waitUntil("the appeal", () -> texts(root(record)).contains("薯片过期，商家不认"));
        // On the record page, the submit button cancels the appeal after a confirm popup.
        record.findViewById(R.id.tv_submit).performClick();
        confirm(record);
        waitUntil("已取消申诉", record::isFinishing);
        assertTrue(ShadowToast.showedToast("已取消申诉"));
        // Cancelling the appeal sets aftersaleStatus back to 3.
        assertEquals(3, order(token, 2).aftersaleStatus);
        // Refused again, the refund offers its appeal record and no new appeal.
        // tv_record already shows while the appeal runs: wait for the reload's status too.
        waitUntil("the refund refused again", () -> "退款失败".contentEquals(((TextView) refund.findViewById(R.id.tv_status)).getText())
                && refund.findViewById(R.id.tv_record).isShown());
        // Once an appeal was made and cancelled, the refund page offers no new one.
        assertFalse(refund.findViewById(R.id.tv_plate).isShown());
    }

    /** J85. */
    @Test
    public void reviewOrderWithPhotoAndSeeIt() throws Exception {
        String token = zhangWei();
        // The picture must exist before the picker opens.
        writePicture("dish.png", null);
        // Order 5 is picked up and not yet reviewed, so its page offers a review.
        TakeoutOrderDetailActivity detail = openOrder(5, "订单已核销，期待您的评价!");
        click(root(detail), "去评价");
        TakeoutOrderEvaluateActivity review = open(TakeoutOrderEvaluateActivity.class, nextStarted(detail));
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.et_content)).setText("鸡丁很嫩");
        // The review carries one picture, uploaded with it.
        pickPicture(review, "dish.png");
        review.findViewById(R.id.btn_submit).performClick();
        waitUntil("已成功评价", review::isFinishing);
        assertTrue(ShadowToast.showedToast("已成功评价"));
        // Reviewing moves the order to orderStatus 3, the finished state the page below shows.
        assertEquals(3, order(token, 5).orderStatus);

        TakeoutOrderDetailActivity done = openOrder(5, "订单已完成，期待您的再次光临!");
        // A reviewed order offers the user's own review instead of a new one.
        click(root(done), "查看我的评价");
        TakeoutMineEvaluateActivity mine = open(TakeoutMineEvaluateActivity.class, nextStarted(done));
        waitUntil("my review", () -> texts(root(mine)).containsAll(List.of("鸡丁很嫩", "张伟")));
        // The shop's good reviews now hold it.
        BusinessCommentVo reviews = api(null).getBusinessComment(Datas.paramsOf("businessId", "1", "type", "1")).execute().body().getResult();
        // goodCnt must be 2, and pictureCnt - 1 equal to 1 means the count of reviews with
        // pictures is 2.
        assertEquals(List.of(2, 1), List.of(reviews.goodCnt, reviews.pictureCnt - 1));
    }

    /** The merchant's write-off record, from the "商家核销" tile of tab 5. */
    private static BusinessCheckRecordActivity openWriteOff() throws Exception {
        // Logs in as the merchant account, for which tab 5 shows the write-off tile.
        ParkTestSupport.logIn("13800000003", "abc12345");
        NavigationActivity home = home();
        // rb_five switches the home screen to tab 5.
        home.findViewById(R.id.rb_five).performClick();
        View tab5 = fragmentView(home, NaviTab5Fragment.class);
        waitUntil("the merchant's tile", () -> findText(tab5, "商家核销") != null);
        click(tab5, "商家核销");
        BusinessCheckRecordActivity record = open(BusinessCheckRecordActivity.class, nextStarted(home));
        // The record lists the shop's orders; the wait is for a known one to show.
        waitUntil("the shop's orders", () -> texts(root(record)).contains("TO202405220003"));
        return record;
    }

    /** Writes off the order shown on the check page. */
    private static void writeOff(BusinessCheckInfoActivity check) throws Exception {
        // The submit button only shows for an order that can be written off.
        waitUntil("the order to write off", () -> check.findViewById(R.id.btn_submit).isShown());
        check.findViewById(R.id.btn_submit).performClick();
        confirm(check);
        // Waits for both the toast and the page's status, since the page reloads after the server
        // answers.
        waitUntil("商家已核销", () -> ShadowToast.showedToast("商家已核销") && texts(root(check)).contains("已核销"));
    }

    /** J86. */
    @Test
    public void merchantWritesOffByNumberAndByQrCode() throws Exception {
        // 张伟's pickup QR code, as his order page shows it, saved as a picture.
        String customer = zhangWei();
        // Opens the customer's order so its drawn QR code can be saved as a picture for the
        // scanner.
        TakeoutOrderDetailActivity order = openOrder(4, "券码：605148");
        // The bitmap is written unchanged, so the scanner reads the same code the page shows.
        writePicture("pickup.png", ((BitmapDrawable) ((ImageView) order.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap());

        // By number: 李娜's order.
        BusinessCheckRecordActivity record = openWriteOff();
        ((EditText) record.findViewById(R.id.et_search)).setText("TO202405220003");
        // The blue search button searches by order number.
        record.findViewById(R.id.tv_search_blue).performClick();
        RecyclerView rows = ((RefreshRecyclerView) record.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // One row, with the other order gone, shows the list was filtered and not merely loaded.
        waitUntil("the order found", () -> rows.getAdapter().getItemCount() == 1 && !texts(rows).contains("TO202405230004"));
        rows.getChildAt(0).performClick();
        BusinessCheckInfoActivity check = open(BusinessCheckInfoActivity.class, nextStarted(record));
        waitUntil("李娜's order", () -> texts(root(check)).containsAll(List.of("李娜", "宫保鸡丁饭", "待核销")));
        writeOff(check);

        // By the QR code read from the picked picture: 张伟's order.
        record.findViewById(R.id.tv_qrcode).performClick();
        // The scan activity is started for a result, so its intent is kept to hand the result
        // back.
        Intent scanIntent = nextStarted(record);
        QrCodeScanActivity scan = open(QrCodeScanActivity.class, scanIntent);
        // The scanner offers a gallery pick; picking the saved picture makes it read the code from
        // that file.
        pickInGallery("pickup.png");
        waitUntil("the code read", scan::isFinishing);
        // As with payment, the scan result is handed to the record page by hand, which then opens
        // the check page for the scanned order.
        shadowOf(record).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        BusinessCheckInfoActivity check2 = open(BusinessCheckInfoActivity.class, nextStarted(record));
        waitUntil("张伟's order", () -> texts(root(check2)).containsAll(List.of("张伟", "冻柠檬茶", "605148")));
        writeOff(check2);
        // orderStatus 2 shows the customer's order is written off.
        assertEquals(2, order(customer, 4).orderStatus);
    }

    /** Empty or missing input shows the code's own message and sends nothing. */
    @Test
    public void missingInputShowsMessageAndSendsNothing() throws Exception {
        // The token is used at the end to check that nothing reached the server.
        String token = zhangWei();
        // A spec not chosen in the SKU dialog.
        TakeoutMacketDetailActivity shop = openShop(1);
        ((RecyclerView) shop.findViewById(R.id.recyclerView_good)).getChildAt(0).findViewById(R.id.rl_add).performClick();
        // Submitting with no spec chosen must be refused in the dialog.
        shownDialog(R.id.btn_submit).findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请完善规格"));
        // "其他原因" with no text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundReasonActivity.class).putExtra("key_id", 4);
        OrderRefundReasonActivity reason = open(OrderRefundReasonActivity.class, intent);
        // rb5 is the free-text reason, which needs text to go through.
        reason.findViewById(R.id.rb5).performClick();
        reason.findViewById(R.id.tv_order_submit).performClick();
        assertTrue(ShadowToast.showedToast("填写退款原因"));
        // A review with no text.
        intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutOrderEvaluateActivity.class).putExtra("key_id", 5);
        TakeoutOrderEvaluateActivity review = open(TakeoutOrderEvaluateActivity.class, intent);
        // A review with no text must be refused.
        review.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("填写评价内容"));

        // The pause gives any request a submit might have sent time to answer before the checks.
        Thread.sleep(300);
        // A condition true at once, passed to waitUntil after the pause.
        waitUntil("nothing more", () -> true);
        // Neither page closed, so none of the submits went through.
        assertFalse(reason.isFinishing() || review.isFinishing());
        // An empty cart, no after-sale on order 4 and order 5 still at status 2 show nothing
        // reached the server.
        assertTrue(cart(token).isEmpty());
        assertEquals(List.of(0, 2), List.of(order(token, 4).isAftersale, order(token, 5).orderStatus));
    }

    /** An unpaid order is cancelled from its page without the merchant's say; it then offers and takes no payment. */
    @Test
    public void cancelUnpaidOrder() throws Exception {
        String token = zhangWei();
        // Creates a new unpaid order through the API: three of goods 5 with spec 6 at shop 2, with
        // no tableware.
        int id = api(token).user_addOrder(Datas.paramsOf("businessId", "2", "goodsJson", "[{\"goodsId\":5,\"skuId\":6,\"amount\":3}]",
                "orderType", "2", "tableware", "0")).execute().body().getResult().orderId;
        // A new order waits for payment, as the page says.
        TakeoutOrderDetailActivity detail = openOrder(id, "等待用户支付");
        assertTrue(texts(root(detail)).contains("实付：￥ 6.00"));
        // An unpaid order's cancel goes straight to the reason page, with no popup first.
        click(root(detail), "取消订单");
        OrderRefundReasonActivity reason = open(OrderRefundReasonActivity.class, nextStarted(detail));
        waitUntil("the order's goods", () -> texts(root(reason)).contains("矿泉水"));
        // rb1 picks the first listed reason.
        reason.findViewById(R.id.rb1).performClick();
        reason.findViewById(R.id.tv_order_submit).performClick();
        waitUntil("已提交", reason::isFinishing);
        // orderStatus 6 is the cancelled state the page then shows.
        assertEquals(6, order(token, id).orderStatus);
        waitUntil("the order cancelled", () -> texts(root(detail)).contains("订单已取消"));
        // A cancelled order offers no payment.
        assertFalse(texts(root(detail)).contains("立即支付"));
        // The server refuses to pay an order no longer awaiting payment, with this message.
        assertEquals("该订单不是待支付状态", api(token).user_payOrder(Datas.paramsOf("orderId", id + "", "payWay", "1", "type", "1"))
                .execute().body().getMessage());
    }

    /** J90. */
    @Test
    public void tab4ListsAndSearchesMyOrders() throws Exception {
        zhangWei();
        NavigationActivity home = home();
        // rb_four switches the home screen to tab 4, the order list.
        home.findViewById(R.id.rb_four).performClick();
        View tab4 = fragmentView(home, NaviTab4Fragment.class);
        // The list view sits inside the RefreshRecyclerView.
        RecyclerView list = ((RefreshRecyclerView) tab4.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // 张伟's four orders, the newest first (李娜's is not his).
        waitUntil("my orders", () -> list.getAdapter().getItemCount() == 4 && texts(tab4).contains("待核销"));
        // The first row is the newest order, with its shop, goods, count and amount.
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("鑫味轩快餐", "冻柠檬茶", "共2件", "￥17.00")));
        // Searching in tab 4 filters the user's orders by goods name.
        search(tab4, "薯片");
        waitUntil("the filtered list", () -> list.getAdapter().getItemCount() == 1 && texts(tab4).contains("园区便利店"));
        // The refused refund's row shows its state and a link to the refund's detail.
        assertTrue(texts(tab4).containsAll(List.of("商家拒绝", "原味薯片", "￥6.50", "退款详情")));
        // Tapping the row opens the detail page of order 2.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(TakeoutOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("key_id", 0));
    }
}
