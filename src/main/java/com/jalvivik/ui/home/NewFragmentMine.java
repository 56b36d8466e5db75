/*
 * Shows the signed-in user's account tab: on every start it reads the login flag from UserDb and
 * either fetches the user profile or resets the views to a guest placeholder. The fetch posts the
 * stored access token and, on status 1000, fills the avatar, nickname, balances, VIP badges and
 * message dot through setDataToUI, and records a selected baby id in bid. Any other status wipes
 * WebView cookies and web storage, clears UserDb and shows the guest placeholder. One click
 * handler routes every header and menu row, sending guests to LoginActivity and signed-in users to
 * the matching screen, usually with a title and page address as extras. initView must run before
 * initData because it sets mContext and the refresh layout that both paths use.
 */
package com.jalvivik.ui.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineUserData;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.mine.HelpActivity;
import com.jalvivik.ui.mine.NewSettingActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoListActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabySexActivity;
import com.jalvivik.ui.mine.discount.DiscountActivity;
import com.jalvivik.ui.mine.dragonball.DragonballActivity;
import com.jalvivik.ui.mine.expense.ExpenseActivity;
import com.jalvivik.ui.mine.personalInfo.PersonalInfoActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.mine.systemmsg.SysMsgActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
import com.jalvivik.utils.StringUtils;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFragmentMine extends BaseFragment {

    /**
     * Tag attached to every user-info request made by getMineData, so those requests can be
     * grouped under this fragment's name in OkGo.
     */
    private static final String TAG_TYPE = "NewFragmentMine";
    /**
     * Set from getActivity() in initView. Every UserDb call here uses its application context, so
     * it must be non-null before initData or onViewClicked run.
     */
    private FragmentActivity mContext;
    /**
     * ButterKnife binds this, but initView replaces it with the layout returned by showRefreshing.
     * That instance is handed to LoadingCallback and ended directly on the guest path.
     */
    @BindView(R.id.mSwipeRefreshLayout)
    mPtrClassicFrameLayout mRefreshLayout;

    @BindView(R.id.fragment_mine_iv_head)
    ImageView iv_head;
    @BindView(R.id.fragment_mine_tv_expense)
    TextView mTvExpense;
    @BindView(R.id.sys_tv_red_point)
    TextView tv_red_point;
    @BindView(R.id.fragment_mine_tv_dragonball)
    TextView mTvDragonball;
    @BindView(R.id.fragment_mine_tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.fragment_mine_tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.iv_vip_2)
    ImageView iv_vip_2;
    /**
     * Holds the last response parsed with status 1000. It stays null until the first such reply,
     * and a later failing status leaves the old value in place.
     */
    private MineUserData userData = null;
    /**
     * Baby id used by the baozhang row, where an empty string means no baby is known. Only the
     * success branch rewrites it; other statuses and errors keep the previous value.
     */
    private String bid="";
    /**
     * Chooses between a network refresh and the guest placeholder. It runs from every onStart, so
     * returning from login or settings re-reads the state.
     */
    @Override
    protected void initData() {
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
        if (isLogin) {
            // The counters are turned red before the request so a signed-in user never sees the
            // grey guest colouring while waiting; setDataToUI sets the same colours again.
            mTvExpense.setTextColor(getResources().getColor(R.color.red_ee4444));
            mTvDragonball.setTextColor(getResources().getColor(R.color.red_ee4444));
            mTvDiscount.setTextColor(getResources().getColor(R.color.red_ee4444));
            getMineData();
        } else {
            tv_nickname.setText("登录/注册");
            GlideUtils.loadLocalImage(mContext, R.drawable.nologin_head,
                    iv_head);
            mTvExpense.setText("0.00元");
            mTvDragonball.setText("0颗");
            mTvDiscount.setText("0张");
            mTvExpense.setTextColor(getResources().getColor(R.color.color_text2));
            mTvDragonball.setTextColor(getResources().getColor(R.color.color_text2));
            mTvDiscount.setTextColor(getResources().getColor(R.color.color_text2));
            tv_red_point.setVisibility(View.GONE);
            // INVISIBLE keeps iv_vip_2's space in the layout while GONE removes iv_vip entirely,
            // matching the non-VIP case in setDataToUI.
            iv_vip_2.setVisibility(View.INVISIBLE);
            iv_vip.setVisibility(View.GONE);
            mRefreshLayout.refreshComplete();


        }

    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_fragment5_new;
    }

    /**
     * Runs before initData is first reached through onStart, so the context and refresh layout are
     * ready for it.
     */
    @Override
    public void initView(View view) {
        mContext = getActivity();
        mRefreshLayout = showRefreshing(view);
    }

    /**
     * Calls super first so the fragment is started before views are refreshed from stored login
     * state.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Sends a multipart POST with the stored token and a fixed platform value. The response status
     * decides between filling the UI and logging the user out locally.
     */
    private void getMineData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserDb.getUserEnstr(mContext.getApplicationContext()));
        map.put("platform", "2");
        OkGo.post("https://api.kidsclub.example/Api/V1_4/User/getUserInfo").tag(TAG_TYPE)
                .params(map).isMultipart(true).execute(new LoadingCallback<String>(null, mRefreshLayout) {
            @Override
            public void onSuccess(String responseData, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(responseData);
                    int status = obj.optInt("status");
                    // optInt returns 0 when "status" is absent, so a reply without it falls into
                    // the default branch like any rejected login.
                    switch (status) {
                        case 1000://接口访问成功
                            // setDataToUI runs before the phone number is saved, and both read
                            // userData.getData(), so a reply with status 1000 but no data object
                            // fails here.
                            userData = null;
                            userData = GsonUtils.parseJSON(responseData, MineUserData.class);
                            setDataToUI(userData);
                            UserDb.saveUserTel(mContext.getApplicationContext(), userData.getData()
                                    .getTel());
                            List<MineUserData.DataBean.BabyBean> babyBean = userData.getData().getBaby();
                            // bid is reset first, then set to the first baby, then overridden by
                            // the first baby whose show_flag is "1". For example, flags
                            // ["0","1","1"] pick the second baby, ["0","0"] pick the first, and an
                            // empty list leaves "".
                            bid = "";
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
                        // CookieSyncManager.createInstance must come before
                        // CookieSyncManager.getInstance(), which otherwise throws
                        // IllegalStateException. The cookie wipe and web storage wipe clear
                        // WebView sessions before UserDb data is cleared.
                        default://默认情况为登录信息有误或用户信息过期
                            CookieSyncManager
                                    .createInstance(mContext.getApplicationContext());
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();
                            CookieSyncManager.getInstance().sync();
                            WebStorage.getInstance().deleteAllData();
                            UserDb.changeFirstLauncher(mContext.getApplicationContext());
                            UserDb.clearData(mContext.getApplicationContext());
                            tv_nickname.setText("登录/注册");
                            // This reset shows ic_upload_head, while the guest path in initData
                            // shows nologin_head.
                            GlideUtils.loadLocalImage(mContext, R.drawable.ic_upload_head,
                                    iv_head);
                            mTvExpense.setText("0.00元");
                            mTvDragonball.setText("0颗");
                            mTvDiscount.setText("0张");
                            mTvExpense.setTextColor(getResources().getColor(R.color.color_text2));
                            mTvDragonball.setTextColor(getResources().getColor(R.color.color_text2));
                            mTvDiscount.setTextColor(getResources().getColor(R.color.color_text2));
                            tv_red_point.setVisibility(View.GONE);
                            iv_vip_2.setVisibility(View.INVISIBLE);
                            iv_vip.setVisibility(View.GONE);
                            // getJSONObject throws JSONException when "data" is missing. The toast
                            // is then skipped, but the views above have already been reset.
                            ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Delegates to LoadingCallback's own error handling, which receives the refresh layout
            // passed in the constructor.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }


    /**
     * Copies one successful response into the views. It expects getData() and its string fields to
     * be non-null, because equals is called on them directly.
     */
    private void setDataToUI(MineUserData userData) {
        // An empty avatar string falls back to the local upload placeholder; otherwise the remote
        // image is loaded as a circle.
        if (!userData.getData().getAvatar().equals("")) {
            GlideUtils
                    .loadCircleImage(mContext, userData.getData().getAvatar(), iv_head);
        } else {
            GlideUtils.loadLocalImage(mContext, R.drawable.ic_upload_head,
                    iv_head);
        }
        mTvExpense.setTextColor(getResources().getColor(R.color.red_ee4444));
        mTvDragonball.setTextColor(getResources().getColor(R.color.red_ee4444));
        mTvDiscount.setTextColor(getResources().getColor(R.color.red_ee4444));
        //昵称
        String nick = "";
        // An empty nickname falls back to the phone number passed through StringUtils.dosubText.
        if (userData.getData().getNickname().equals("")) {
            nick = StringUtils.dosubText(userData.getData().getTel());
        } else {
            nick = userData.getData().getNickname();
        }
        tv_nickname.setText(nick);
        // Values are shown exactly as returned with a unit appended, for example a score of 12
        // becomes "12颗".
        mTvExpense.setText(userData.getData().getPrivilege_money() + "元");
        mTvDragonball.setText(userData.getData().getScore() + "颗");
        mTvDiscount.setText(userData.getData().getCoupon() + "张");

        // The constant comes first in equals, so a null is_vip counts as non-VIP instead of
        // throwing.
        if ("1".equals(userData.getData().getIs_vip())) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip_2.setVisibility(View.VISIBLE);
        } else {
            iv_vip_2.setVisibility(View.INVISIBLE);
            iv_vip.setVisibility(View.GONE);
        }
        // Any non-zero message count, including a negative one, shows the red dot.
        if (userData.getData().getMessageCount() == 0) {
            tv_red_point.setVisibility(View.GONE);
        } else {
            tv_red_point.setVisibility(View.VISIBLE);
        }
        // The prompt appears only when the user has no babies and the UserDb baby-info flag is
        // still false. The flag is saved as true before showing, so later loads skip it even if
        // the user cancels.
        if (userData.getData().getBaby().size() == 0 && !UserDb.getBabyInfo(mContext
                .getApplicationContext())) {
            UserDb.saveBabyInfo(mContext.getApplicationContext(), true);
            DialogDoubleBtn sendLongzhuDialog = new DialogDoubleBtn(getActivity(), "完善档案", "您将获得7颗龙珠", "取消", "去完善");
            sendLongzhuDialog.show();
            // The right button opens NewBabySexActivity before dismissing; the left button only
            // dismisses.
            sendLongzhuDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn
                    .OnDialogDoubleClickNextListener() {

                @Override
                public void OnClickBtnRight(View v) {
                    Intent Intent1 = new Intent();
                    Intent1.setClass(mContext, NewBabySexActivity.class);
                    startActivity(Intent1);
                    sendLongzhuDialog.dismiss();
                }

                @Override
                public void OnClickBtnLeft(View view) {
                    sendLongzhuDialog.dismiss();
                }
            });
        }
    }

    /**
     * One handler for all listed ids. Login state is read at click time, each case picks a target
     * class and extras, and startActivity is called once at the end of the case.
     */
    @OnClick({R.id.fragment_mine_iv_head, R.id.fragment_mine_rl_setting, R.id.fragment_mine_ll_expense, R.id
            .fragment_mine_ll_discount, R.id.fragment_mine_ll_dragonball, R.id.fragment_mine_ll_baby, R.id
            .fragment_mine_ll_insurance, R.id.fragment_mine_ll_baozhang, R.id.fragment_mine_ll_consult, R.id
            .fragment_mine_ll_cyclopedia, R.id.fragment_mine_ll_activity, R.id.fragment_mine_ll_member, R.id
            .fragment_mine_ll_friend, R.id.fragment_mine_rl_message, R.id.fragment_mine_rl_tel})
    public void onViewClicked(View view) {
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
        // A single Intent is filled by whichever case matches. Every bound id has a case, so the
        // Intent is never started empty.
        Intent Intent1 = new Intent();
        switch (view.getId()) {
            case R.id.fragment_mine_iv_head:
                if (isLogin) {
                    Intent1.setClass(mContext, PersonalInfoActivity.class);
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_rl_setting://点击设置
                if (isLogin) {
                    Intent1.setClass(mContext, NewSettingActivity.class);
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_rl_message://消息中心
                if (isLogin) {
                    Intent1.setClass(mContext, SysMsgActivity.class);
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_dragonball://我的龙珠
                if (isLogin) {
                    Intent1.setClass(mContext, DragonballActivity.class);
                    // Signed-in users get a title and page address as extras. Guests get neither
                    // and go to LoginActivity.
                    Intent1.putExtra("title_name", "我的龙珠");
                    Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/myDragonball");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_expense://我的消费
                if (isLogin) {
                    Intent1.setClass(mContext, ExpenseActivity.class);
                    Intent1.putExtra("title_name", "我的消费卡");
                    Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/myConsumeCard");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_discount://我的优惠券
                if (isLogin) {
                    Intent1.setClass(mContext, DiscountActivity.class);
                    Intent1.putExtra("title_name", "我的券包");
                    Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/coupon");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_baby://宝宝档案
                if (isLogin) {
                    Intent1.setClass(mContext, NewBabyInfoListActivity.class);
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            // Signed-in users are sent to the same message screen as the message row.
            case R.id.fragment_mine_ll_member:
                if (isLogin) {
                    Intent1.setClass(mContext, SysMsgActivity.class);
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_insurance:
                if (isLogin) {
                    // userData is null until the first successful fetch, so the null check guards
                    // the getData() call when the row is tapped early.
                    if (userData != null && userData.getData().getIs_hava_baoxian() == 1) {
                        Intent1.setClass(mContext, MinePolicyActivity.class);
                        Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/myMall?platform=2");
                    } else {
                        Intent1.setClass(mContext, MinePolicyActivity.class);
                        Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/myMall?platform=2");
                    }
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_baozhang:
                if (isLogin) {
                    // An empty bid (no baby in the last successful response, or no successful
                    // fetch yet) opens the baby creation flow. Otherwise the ranking page is
                    // opened with bid appended as a query parameter and a fixed tag extra of 8.
                    if (bid.equals("")) {
                        Intent1.setClass(mContext, NewBabySexActivity.class);
                    } else {
                        Intent1.setClass(mContext, ActivityDetailActivity.class);
                        Intent1.putExtra("group_activity_title", "");
                        Intent1.putExtra("group_activity_link", "https://m.kidsclub.example/index/babyRank?bid=" +
                                bid);
                        Intent1.putExtra("group_activity_tag", 8);
                    }

                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_cyclopedia:
                if (isLogin) {
                    // The help and consult rows share AdvisoryDetailActivity and differ only in
                    // the advisory_url extra.
                    Intent1.setClass(mContext, AdvisoryDetailActivity.class);
                    Intent1.putExtra("advisory_url", "https://m.kidsclub.example/education" +
                            "/introduce-mynew?platform=2");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_consult:
                if (isLogin) {
                    Intent1.setClass(mContext, AdvisoryDetailActivity.class);
                    Intent1.putExtra("advisory_url", "https://m.kidsclub.example/consult/consultCenter" +
                            "?platform=2");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_activity:
                if (isLogin) {
                    Intent1.setClass(mContext, HelpActivity.class);
                    Intent1.putExtra("title_name", "我的活动");
                    Intent1.putExtra("link", "https://m.kidsclub.example/ucenter/activityList?platform=2");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            case R.id.fragment_mine_ll_friend:
                if (isLogin) {
                    Intent1.setClass(mContext, ActivityDetailActivity.class);
                    Intent1.putExtra("group_activity_title", "邀请好友");
                    Intent1.putExtra("group_activity_link", "https://wap.kidsclub.example/UnlockBenefits/inviteFriends");
                } else {
                    Intent1.setClass(mContext, LoginActivity.class);
                }
                startActivity(Intent1);
                break;
            // This is the only row with no login check: customer service always opens, even for
            // guests.
            case R.id.fragment_mine_rl_tel:
                Intent1.setClass(mContext, ActivityDetailActivity.class);
                Intent1.putExtra("group_activity_title", "在线客服");
                Intent1.putExtra("group_activity_link", "https://wap.kidsclub.example/CustomerService");
                startActivity(Intent1);
                break;
        }
    }
}
