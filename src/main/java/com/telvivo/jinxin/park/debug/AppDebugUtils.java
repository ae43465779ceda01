/*
 * Builds a chain of debug dialogs, reached by tapping a TextView, for switching the server base
 * URL and the account token at runtime. getDebugInfo fills the TextView and wires its click to a
 * fresh instance that holds the Activity. From there showDebugOption branches to the HTTP and
 * token submenus, which read from and write through the static stores HttpDebugDatebase and
 * TokenDebugDatebase. initDebug loads the stores' saved state, and addNewToken feeds new logins
 * into the token store. A changed URL reopens the main page, while a changed token finishes the
 * current Activity.
 */
package com.telvivo.jinxin.park.debug;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import java.util.List;

public class AppDebugUtils {

    /**
     * Activity that every dialog, popup, toast and clipboard lookup is built against; set once by
     * the constructor, so each instance serves one tap.
     */
    private Activity mActivity;

    /**
     * The returned text stays empty on every path; the summary goes only into textView, and a null
     * textView makes the call a no-op. The token line comes from getTokenInfo when logged in and
     * is blank otherwise, so a logged-out view shows the base URL line followed by an empty line.
     */
    public static String getDebugInfo(Activity activity, final TextView textView) {
        String text = "";
        if (textView != null) {
            String httpInfo = HttpDebugDatebase.getHttpInfo();
            String tokenInfo = AccountUtil.getInstance().hasLogin() ? TokenDebugDatebase.getTokenInfo(AccountUtil.getInstance().getToken()) : "";
            textView.setVisibility(View.VISIBLE);
            textView.setText(httpInfo + "\n" + tokenInfo);
            // Each tap makes a new instance bound to the activity captured by this call.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDebugUtils app = new AppDebugUtils(activity);
                    app.showDebugOption();
                }
            });
        }

        return text;
    }

    /**
     * Both stores start with debug mode off, so their add, remove, clear and save paths return
     * early and the saved URL is not copied into F.BASE_URL; only the in-memory data is loaded.
     */
    public static void initDebug() {
        TokenDebugDatebase.initData(false);
        HttpDebugDatebase.initData(false);
    }

    /**
     * The store ignores the token outside debug mode and when it is already known.
     */
    public static void addNewToken(String token, UserInfoVo bean) {
        TokenDebugDatebase.addNewToken(token, bean);
    }

    private static void throwHttpError() {
        TokenDebugDatebase.initData(false);
    }

    private AppDebugUtils(Activity activity) {
        mActivity = activity;
    }

    private Activity getActivity() {
        return mActivity;
    }

    /**
     * Index 0 opens the server URL tools and index 1 the token tools; the indexes must stay in
     * step with the items array.
     */
    private void showDebugOption() {
        String[] items = new String[]{"服务器域名", "账户Token"};
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("调试工具(内部模式)")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (position == 0) {
                            showHttpOption();
                        } else if (position == 1) {
                            showTokenOption();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Index 0 picks from the known URLs, 1 shows the current one with a clear button, and 2 takes
     * a typed URL.
     */
    private void showHttpOption() {
        String[] items = new String[]{"Http最近选项", "Http查看或清空", "Http手动更新"};
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("调试工具(服务器域名)")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (position == 0) {
                            showHttpSelect();
                        } else if (position == 1) {
                            showHttpStatus();
                        } else if (position == 2) {
                            showHttpUpdate();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Clearing only has effect in debug mode. It stores an empty list and no URL.
     */
    private void showHttpStatus() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("查看域名工具(调试模式)")
                .setMessage(HttpDebugDatebase.getHttpInfo())
                .setNegativeButton("清空所有域名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpDebugDatebase.clearAllHttp();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Any non-empty text is accepted, with no format check. updateUrl records it in the store and,
     * in debug mode, makes it F.BASE_URL; after that the main page is reopened.
     */
    private void showHttpUpdate() {
        new XPopup.Builder(getActivity())
                .asInputConfirm("更新Http工具(调试模式)", HttpDebugDatebase.getHttpInfo(), new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // updateUrl returns false only for null or empty text; a toast is shown
                        // and the page stays open.
                        if (!HttpDebugDatebase.updateUrl(text)) {
                            Msgs.shortToast(getActivity(), "无效Http");
                            return;
                        }
                        AppPageDispatch.beginMain(getActivity());
                    }
                }).show();
    }

    private void showHttpSelect() {
        final List<String> datas = HttpDebugDatebase.getDatas();
        // getDatas never returns null, but an empty set, for example after clearing, ends here
        // with a toast.
        if (datas == null || datas.size() == 0) {
            Msgs.shortToast(getActivity(), "没有可选的域名");
            return;
        }
        // items comes from a second pass over the same set, and the click index is looked up in
        // datas, so both lists depend on the set not changing between the two calls.
        String[] items = HttpDebugDatebase.getHttpInfoArr();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("选择服务器域名工具(调试模式)")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpDebugDatebase.updateUrl(datas.get(which));
                        AppPageDispatch.beginMain(getActivity());
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Index 0 picks a saved token, 1 takes a typed one, and 2 copies the current token.
     */
    private void showTokenOption() {
        String[] items = new String[]{"Token最近选项", "Token手动更新", "Token复制"};
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Token工具(调试模式)")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (position == 0) {
                            showTokenSelect();
                        } else if (position == 1) {
                            showTokenUpdate();
                        } else if (position == 2) {
                            showTokenCopy();
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    private void showTokenCopy() {
        String oldToken = AccountUtil.getInstance().getToken();
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The token goes to the clipboard as AccountUtil returns it, with no check that a user is
        // logged in.
        cm.setText(oldToken);
        Msgs.shortToast(getActivity(), "当前token已复制到系统剪贴板");
    }

    /**
     * On success the Activity finishes, rather than reopening the main page as the URL tools do.
     */
    private void showTokenUpdate() {
        String oldToken = AccountUtil.getInstance().getToken();
        new XPopup.Builder(getActivity())
                .asInputConfirm("更新Token工具(调试模式)", TokenDebugDatebase.getTokenInfo(oldToken), new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // updateToken rejects any text that is not exactly 30 characters long; a
                        // toast is shown and the Activity stays open.
                        if (!TokenDebugDatebase.updateToken(text)) {
                            Msgs.shortToast(getActivity(), "无效token");
                            return;
                        }
                        getActivity().finish();
                    }
                }).show();
    }

    private void showTokenSelect() {
        final List<TokenDebugJson> datas = TokenDebugDatebase.getDatas();
        if (datas == null || datas.size() == 0) {
            Msgs.shortToast(getActivity(), "没有可选的token");
            return;
        }
        // items is built from this same datas list, so the click index maps directly to an entry.
        String[] items = TokenDebugDatebase.getTokenInfoArr(datas);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("选择Token工具(调试模式)")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result of updateToken is not checked here, so the Activity finishes
                        // either way. In debug mode an accepted token is also removed from the
                        // saved list.
                        TokenDebugDatebase.updateToken(datas.get(which).token);
                        getActivity().finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void showInputDialog() {
        final EditText inputServer = new EditText(getActivity());
        inputServer.setMinHeight(DeviceUtil.dp2px(getActivity(), 60));
        inputServer.setBackgroundColor(Color.parseColor("#999999"));
        inputServer.setHint("填写标题");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("填写会议标题").setIcon(R.mipmap.ic_launcher).setView(inputServer)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String title = inputServer.getText().toString();
            }
        });
        builder.show();
    }
}
