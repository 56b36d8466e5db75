/*
 * Shows the signed-in user's profile page: avatar, nickname, VIP badges, unread-message dot and
 * the expense, dragonball and coupon counts, and routes each tappable entry to its screen. Every
 * onStart calls initData, which reads the stored login state and either resets the widgets to a
 * signed-out look or posts getMineData. A reply with status 1000 is parsed into userData, drawn by
 * setDataToUI, and also sets bid. Any other status runs exitLogin, which wipes web and local user
 * data. onViewClicked reads the login state again on every tap and uses userData and bid as left
 * by the last reply.
 */
package com.brisario.ui.home;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineUserData;
import com.brisario.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.base.BaseFragment;
import com.brisario.ui.login.LoginActivity;
import com.brisario.ui.mine.HelpActivity;
import com.brisario.ui.mine.NewSettingActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoListActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabySexActivity;
import com.jalvivik.ui.mine.discount.DiscountActivity;
import com.jalvivik.ui.mine.dragonball.DragonballActivity;
import com.jalvivik.ui.mine.expense.ExpenseActivity;
import com.jalvivik.ui.mine.personalInfo.PersonalInfoActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.mine.systemmsg.SysMsgActivity;
import com.brisario.ui.product.ActivityDetailActivity;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFragmentMine extends BaseFragment {
    /**
     * Set in initView from getActivity(), so it is null until initView has run; every other method
     * uses it for the application context, image loading and intents.
     */
    private android.support.v4.app.FragmentActivity mContext;
    /**
     * Tag attached to the user-info request so that the request is grouped under this fragment's
     * name.
     */
    private static final String TAG_TYPE = "NewFragmentMine";
    /**
     * Null until the first reply with status 1000. After that it keeps the last parsed reply, even
     * if a later request fails, and onViewClicked reads it for the insurance entry.
     */
    private MineUserData userData = null;
    /**
     * Baby id chosen in getMineData. It stays empty until a reply lists at least one baby, and
     * onViewClicked uses empty to mean there is no baby profile yet.
     */
    private String bid = "";
    /**
     * tv_red_point 消息小红点
     * iv_head 头像
     * iv_vip VIP标
     * iv_vip_2   VIP标
     * tv_nickname 昵称
     * mTvExpense 消费卡
     * mTvDragonball 龙珠
     * mTvDiscount  优惠券
     */
    @BindView(R.id.sys_tv_red_point)
    TextView tv_red_point;
    @BindView(R.id.fragment_mine_iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.iv_vip_2)
    ImageView iv_vip_2;
    @BindView(R.id.fragment_mine_tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.fragment_mine_tv_expense)
    TextView mTvExpense;
    @BindView(R.id.fragment_mine_tv_dragonball)
    TextView mTvDragonball;
    @BindView(R.id.fragment_mine_tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.mSwipeRefreshLayout)
    mPtrClassicFrameLayout mRefreshLayout;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_fragment5_new;
    }

    /**
     * Captures the host activity before initData runs in onStart. It then replaces the bound
     * refresh layout with whatever showRefreshing returns for this view.
     */
    @Override
    public void initView(View view) {
        mContext = getActivity();
        mRefreshLayout = showRefreshing(view);
    }

    @Override
    protected void initData() {
        /**
         * 初始化数据 有用户数据时初始化用户数据
         *
         */
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext()); /*判断是否登录*/
        // Signed in: the three count labels turn red now, and their texts come later from
        // setDataToUI once the reply arrives. Signed out: every widget is reset locally and the
        // refresh is completed here, because no request is sent that could end it.
        if (isLogin) {
            mTvExpense.setTextColor(getResources().getColor(R.color.red_ee4444));
            mTvDragonball.setTextColor(getResources().getColor(R.color.red_ee4444));
            mTvDiscount.setTextColor(getResources().getColor(R.color.red_ee4444));
            getMineData();
        } else {
            tv_nickname.setText("登录/注册");
            GlideUtils.loadLocalImage(mContext, R.drawable.nologin_head, iv_head);
            mTvExpense.setText("0.00元");
            mTvDragonball.setText("0颗");
            mTvDiscount.setText("0张");
            mTvExpense.setTextColor(getResources().getColor(R.color.color_text2));
            mTvDragonball.setTextColor(getResources().getColor(R.color.color_text2));
            mTvDiscount.setTextColor(getResources().getColor(R.color.color_text2));
            tv_red_point.setVisibility(View.GONE);
            iv_vip.setVisibility(View.GONE);
            // INVISIBLE keeps the space of the second badge in the layout, while GONE removes the
            // first badge from the layout entirely. exitLogin and setDataToUI use the same
            // pairing.
            iv_vip_2.setVisibility(View.INVISIBLE);
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running initData on every start refreshes the page each time the fragment becomes
        // visible again, so a login or logout made on another screen shows up on return.
        initData();
    }

    /**
     * 请求用户信息
     */
    private void getMineData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", UserDb.getUserEnstr(mContext.getApplicationContext()));
        // The token comes from UserDb, and the request is sent as a multipart form. Platform "2"
        // matches the platform=2 query that several links in onViewClicked carry.
        map.put("platform", "2");
        OkGo.post("https://api.babyapp.example/Api/V1_4/User/getUserInfo")
                .tag(TAG_TYPE).params(map).isMultipart(true)
                .execute(new LoadingCallback<String>(null, mRefreshLayout) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Only status 1000 counts as success. Every other status, including a
                            // missing one (optInt gives 0), is treated as an expired login.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    userData = null;
                                    userData = GsonUtils.parseJSON(responseData, MineUserData.class);
                                    // The UI is drawn before the phone number is saved and before
                                    // bid is picked. An exception thrown by setDataToUI therefore
                                    // skips both of those steps.
                                    setDataToUI(userData);
                                    UserDb.saveUserTel(mContext.getApplicationContext(), userData.getData().getTel());
                                    // 优先取 show_flag 为 1 的宝宝，否则取第一个
                                    List<MineUserData.DataBean.BabyBean> babyBean = userData.getData().getBaby();
                                    // The first baby's bid is the default, and the loop overrides
                                    // it with the first baby whose show_flag is "1". For example,
                                    // with babies A(show_flag 0), B(1) and C(1), bid ends as B's
                                    // id; with A(0) and B(0) it stays A's. An empty list leaves
                                    // bid unchanged.
                                    if (babyBean.size() != 0) {
                                        bid = babyBean.get(0).getBid();
                                        for (int i = 0; i < babyBean.size(); i++) {
                                            if (babyBean.get(i).getShow_flag().equals("1")) {
                                                bid = babyBean.get(i).getBid();
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    // The local session is cleared before the message is read. If
                                    // the reply has no "data" object, getJSONObject throws a
                                    // JSONException, which the catch below prints, so the user is
                                    // signed out with no toast.
                                    exitLogin();/*登录失效，清除本地信息*/
                                    ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Error handling is left entirely to LoadingCallback, so a network failure
                        // changes no widget here and keeps userData and bid as they were.
                        super.onError(call, response, e);


                    }
                });
    }

    /**
     * 用户登录状态失效清除本地信息，返回首次登录状态
     */
    private void exitLogin() {
        //清除Cookie
        CookieSyncManager.createInstance(mContext.getApplicationContext());
        // Cookies are removed and then synced, and web storage is cleared next, so pages opened
        // later in a WebView no longer carry the old session.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        //清除WebView存储
        WebStorage.getInstance().deleteAllData();
        // The first-launch flag is changed and the stored user data is cleared before the widgets
        // are reset, so the next initData sees a signed-out state.
        UserDb.changeFirstLauncher(mContext.getApplicationContext());
        UserDb.clearData(mContext.getApplicationContext());
        tv_nickname.setText("登录/注册");
        // Mirrors the signed-out branch of initData but uses the upload-head image instead of the
        // no-login one. It does not complete the refresh itself; the request's callback was handed
        // the refresh layout.
        GlideUtils.loadLocalImage(mContext, R.drawable.ic_upload_head, iv_head);
        mTvExpense.setText("0.00元");
        mTvDragonball.setText("0颗");
        mTvDiscount.setText("0张");
        mTvExpense.setTextColor(getResources().getColor(R.color.color_text2));
        mTvDragonball.setTextColor(getResources().getColor(R.color.color_text2));
        mTvDiscount.setTextColor(getResources().getColor(R.color.color_text2));
        tv_red_point.setVisibility(View.GONE);
        iv_vip.setVisibility(View.GONE);
        iv_vip_2.setVisibility(View.INVISIBLE);
    }

    /**
     * 赋值给控件
     *
     * @param userData
     */
    private void setDataToUI(MineUserData userData) {
        // An empty avatar string falls back to the bundled image; any other string is loaded as a
        // circular image from that address.
        if (!userData.getData().getAvatar().equals("")) {
            GlideUtils.loadCircleImage(mContext, userData.getData().getAvatar(), iv_head);
        } else {
            GlideUtils.loadLocalImage(mContext, R.drawable.ic_upload_head, iv_head);
        }
        mTvExpense.setTextColor(getResources().getColor(R.color.red_ee4444));
        mTvDragonball.setTextColor(getResources().getColor(R.color.red_ee4444));
        mTvDiscount.setTextColor(getResources().getColor(R.color.red_ee4444));
        String nick;
        // With no nickname set, the label shows the phone number after StringUtils.dosubText has
        // processed it.
        if (userData.getData().getNickname().equals("")) {
            nick = StringUtils.dosubText(userData.getData().getTel());
        } else {
            nick = userData.getData().getNickname();
        }
        tv_nickname.setText(nick);
        // The three counts are shown exactly as the server sends them, followed by their units,
        // with no formatting applied here.
        mTvExpense.setText(userData.getData().getPrivilege_money() + "元");
        mTvDragonball.setText(userData.getData().getScore() + "颗");
        mTvDiscount.setText(userData.getData().getCoupon() + "张");
        // Only the string "1" marks a VIP; any other value, including null, hides both badges.
        if ("1".equals(userData.getData().getIs_vip())) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip_2.setVisibility(View.VISIBLE);

        } else {
            iv_vip_2.setVisibility(View.INVISIBLE);
            iv_vip.setVisibility(View.GONE);
        }
        // The red dot is hidden only for a count of exactly 0; every other count shows it.
        if (userData.getData().getMessageCount() == 0) {
            tv_red_point.setVisibility(View.GONE);
        } else {
            tv_red_point.setVisibility(View.VISIBLE);
        }

        // The prompt to complete a baby profile appears only when the reply lists no baby and the
        // stored flag is still false. The flag is saved as true before the dialog is shown, so the
        // prompt appears at most once, whichever button is pressed.
        if (userData.getData().getBaby().size() == 0 && !UserDb.getBabyInfo(mContext.getApplicationContext())) {
            UserDb.saveBabyInfo(mContext.getApplicationContext(), true);
            final DialogDoubleBtn sendLongzhuDialog = new DialogDoubleBtn(getActivity(), "完善档案", "您将获得7颗龙珠", "取消", "去完善");
            sendLongzhuDialog.show();
            sendLongzhuDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
                @Override
                public void OnClickBtnRight(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewBabySexActivity.class);
                    startActivity(intent);
                    sendLongzhuDialog.dismiss();
                }

                @Override
                public void OnClickBtnLeft(View view) {
                    sendLongzhuDialog.dismiss();
                }
            });
        }

    }

    @OnClick({R.id.fragment_mine_iv_head, R.id.fragment_mine_rl_setting, R.id.fragment_mine_ll_dragonball, R.id.fragment_mine_ll_discount, R.id.fragment_mine_ll_expense, R.id.fragment_mine_rl_message, R.id.fragment_mine_ll_baby, R.id.fragment_mine_ll_member, R.id.fragment_mine_ll_insurance, R.id.fragment_mine_ll_baozhang, R.id.fragment_mine_ll_cyclopedia, R.id.fragment_mine_ll_consult, R.id.fragment_mine_ll_activity, R.id.fragment_mine_ll_friend, R.id.fragment_mine_rl_tel})
    public void onViewClicked(View view) {
        // The login state is read again on each tap, so a logout since the last refresh sends the
        // user to login instead of the requested screen.
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext()); /*判断是否登录*/
        Intent intent = new Intent();
        switch (view.getId()) {
            // Every entry except the customer-service row follows the same pattern: when signed
            // out it opens LoginActivity; when signed in it opens its own screen, sometimes with a
            // title and a page link as extras.
            case R.id.fragment_mine_iv_head:
                if (isLogin) {
                    intent.setClass(mContext, PersonalInfoActivity.class);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.fragment_mine_rl_setting:
                if (isLogin) {
                    intent.setClass(mContext, NewSettingActivity.class);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_rl_message:
                if (isLogin) {
                    intent.setClass(mContext, SysMsgActivity.class);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_dragonball:
                if (isLogin) {
                    intent.setClass(mContext, DragonballActivity.class);
                    intent.putExtra("title_name", "我的龙珠");
                    intent.putExtra("link", "https://m.babyapp.example/ucenter/myDragonball");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_expense:
                if (isLogin) {
                    intent.setClass(mContext, ExpenseActivity.class);
                    intent.putExtra("title_name", "我的消费卡");
                    intent.putExtra("link", "https://m.babyapp.example/ucenter/myConsumeCard");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_discount:
                if (isLogin) {
                    intent.setClass(mContext, DiscountActivity.class);
                    intent.putExtra("title_name", "我的券包");
                    intent.putExtra("link", "https://m.babyapp.example/ucenter/coupon");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);


                break;
            case R.id.fragment_mine_ll_baby:
                if (isLogin) {
                    intent.setClass(mContext, NewBabyInfoListActivity.class);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);


                break;
            case R.id.fragment_mine_ll_member:
                if (isLogin) {
                    intent.setClass(mContext, SysMsgActivity.class);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_insurance:
                if (isLogin) {
                    // The test on is_hava_baoxian is guarded against a null userData. Both
                    // branches open the policy screen with the same link.
                    if (userData != null && userData.getData().getIs_hava_baoxian() == 1) {
                        intent.setClass(mContext, MinePolicyActivity.class);
                        intent.putExtra("link", "https://m.babyapp.example/ucenter/myMall?platform=2");
                    } else {
                        intent.setClass(mContext, MinePolicyActivity.class);
                        intent.putExtra("link", "https://m.babyapp.example/ucenter/myMall?platform=2");
                    }
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_baozhang:
                if (isLogin) {
                    // With no bid from the last reply, the user is sent to create a baby profile.
                    // Otherwise the chosen baby's id is appended to the ranking page link and
                    // passed with activity tag 8.
                    if (bid.equals("")) {
                        intent.setClass(mContext, NewBabySexActivity.class);
                    } else {
                        intent.setClass(mContext, ActivityDetailActivity.class);
                        intent.putExtra("group_activity_title", "");
                        intent.putExtra("group_activity_link", "https://m.babyapp.example/index/babyRank?bid=" + bid);
                        intent.putExtra("group_activity_tag", 8);
                    }
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_cyclopedia:
                if (isLogin) {
                    intent.setClass(mContext, AdvisoryDetailActivity.class);
                    intent.putExtra("advisory_url", "https://m.babyapp.example/education/introduce-mynew?platform=2");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_consult:
                if (isLogin) {
                    intent.setClass(mContext, AdvisoryDetailActivity.class);
                    intent.putExtra("advisory_url", "https://m.babyapp.example/consult/consultCenter?platform=2");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.fragment_mine_ll_activity:
                if (isLogin) {
                    intent.setClass(mContext, HelpActivity.class);
                    intent.putExtra("title_name", "我的活动");
                    intent.putExtra("link", "https://m.babyapp.example/ucenter/activityList?platform=2");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);


                break;
            case R.id.fragment_mine_ll_friend:
                if (isLogin) {
                    intent.setClass(mContext, ActivityDetailActivity.class);
                    intent.putExtra("group_activity_title", "邀请好友");
                    intent.putExtra("group_activity_link", "https://wap.babyapp.example/UnlockBenefits/inviteFriends");
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.fragment_mine_rl_tel:
                // This is the only entry with no login check, so it opens the customer-service
                // page whether or not the user is signed in.
                intent.setClass(mContext, ActivityDetailActivity.class);
                intent.putExtra("group_activity_title", "在线客服");
                intent.putExtra("group_activity_link", "https://wap.babyapp.example/CustomerService");
                startActivity(intent);
                break;
        }
    }

}
