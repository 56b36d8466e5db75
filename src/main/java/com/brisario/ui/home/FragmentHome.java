/*
 * Drives the home screen: it fetches one index payload from the server whenever the fragment
 * starts and renders it into a banner slider, a baby insurance card, a course list, an
 * encyclopedia list and a recommended insurance list. RequestProduct keeps the response's data
 * bean in _mData and hands it to the add/set methods. addBabyInfo derives is_free, url_free and
 * baby_index_bid, which the click handler reads later, so those clicks depend on a load having
 * finished. Clicks open other activities, some only after a login check. The phone-call path runs
 * through a confirmation dialog, then a runtime permission check whose result comes back through
 * the EasyPermissions callbacks.
 */
package com.brisario.ui.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.GroupData;
import com.brisario.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.advisory.EncyclopediaDetailWebActivity;
import com.brisario.ui.advisory.EncyclopediaListActivity;
import com.jalvivik.ui.base.BaseFragment;
import com.brisario.ui.login.LoginActivity;
import com.brisario.ui.mine.babyinfo.NewBabyInfoActivity;
import com.jalvivik.ui.privicard.MinPriviActivity;
import com.brisario.ui.product.ActivityDetailActivity;
import com.jalvivik.ui.product.ActivityListActivity;
import com.jalvivik.ui.product.ProductDetailActivity;
import com.jalvivik.ui.product.ProductListActivity;
import com.jalvivik.utils.Event;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.permission.EasyPermissions;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.MyScrollView;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.view.dialog.HomeChangeBabyDialog;
import com.jalvivik.view.dialog.HomeExplainDialog;
import com.jalvivik.view.pulltorefresh.mPtrClassicFrameLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the slider click listener handed to every slide built in setBanner, and
 * the permission callback target that EasyPermissions reports to after a CALL_PHONE request.
 */
public class FragmentHome extends BaseFragment implements EasyPermissions.PermissionCallbacks, BaseSliderView.OnSliderClickListener {

    /**
     * Passed to OkGo as the request tag for the index call.
     */
    private static final String TAG = "FragmentHome";
    /**
     * Obtained from showRefreshing in initView and given to LoadingCallback, so the request
     * callback can work with the pull-to-refresh layout when the call completes.
     */
    private mPtrClassicFrameLayout mSwipeRefreshLayout;
    /**
     * Configured once in initView; its slides are filled by setBanner only on the first successful
     * load.
     */
    @BindView(R.id.fragment_home_slider)
    SliderLayout mSliderLayout;

    @BindView(R.id.fragment_home_course_list)
    LinearLayout fragmentHomeCourseList;
    @BindView(R.id.fragment_home_baikearticle_list)
    LinearLayout fragmentHomeBaikearticleList;
    @BindView(R.id.fragment_home_insureance_wave)
    ImageView fragment_home_insureance_wave;
    @BindView(R.id.fragment_home_insureancelist_list)
    LinearLayout fragment_home_insureancelist_list;
    @BindView(R.id.fragment_home_insureance_free_ll)
    LinearLayout fragmentHomeInsureanceFreeLl;
    @BindView(R.id.fragment_home_insureance_free_price)
    TextView fragmentHomeInsureanceFreePrice;
    @BindView(R.id.fragment_home_insureance_free_name)
    TextView fragmentHomeInsureanceFreeName;
    @BindView(R.id.fragment_home_insureance_receive)
    TextView fragmentHomeInsureanceReceive;
    @BindView(R.id.fragment_home_insureance_baby_ll)
    LinearLayout fragmentHomeInsureanceBabyLl;
    @BindView(R.id.fragment_home_insureance_baby_avatar)
    ImageView fragmentHomeInsureanceBabyAvatar;
    @BindView(R.id.fragment_home_insureance_baby_name)
    TextView fragmentHomeInsureanceBabyName;
    @BindView(R.id.fragment_home_insureance_baby_age)
    TextView fragmentHomeInsureanceBabyAge;
    @BindView(R.id.fragment_home_insureance_baby_rank)
    TextView fragmentHomeInsureanceBabyRank;
    @BindView(R.id.fragment_home_insureance_baby_guarantee)
    TextView fragmentHomeInsureanceBabyGuarantee;
    @BindView(R.id.fragment_home_insureance_baby_guarantee_explain)
    ImageView fragmentHomeInsureanceBabyGuaranteeExplain;
    @BindView(R.id.fragment_home_insureance_baby_change)
    TextView fragmentHomeInsureanceBabyChange;
    @BindView(R.id.fragment_home_baikearticle_more)
    LinearLayout fragmentHomeBaikearticleMore;
    @BindView(R.id.fragment_home_course_more)
    LinearLayout fragmentHomeCourseMore;
    @BindView(R.id.fragment_home_advisory_thumb)
    ImageView fragmentHomeAdvisoryThumb;
    @BindView(R.id.fragment_home_insureance_receive_bg)
    TextView fragmentHomeInsureanceReceiveBg;
    @BindView(R.id.home_suspension_hb)
    ImageView home_suspension_hb;
    @BindView(R.id.titlebar_layout)
    LinearLayout titlebar_layout;
    @BindView(R.id.scrollView_change_bg)
    FrameLayout scrollView_change_bg;
    @BindView(R.id.mMyScrollView)
    MyScrollView mMyScrollView;

    /**
     * Data bean from the last successful index response; null until the first success. addBabyInfo
     * reads its baby list, and the change-baby and explain dialogs read it on click.
     */
    private GroupData.DataBean _mData;
    /**
     * Stays true until a load succeeds, so setBanner runs once and later refreshes leave the
     * existing slides in place.
     */
    private boolean first = true;
    private LoadingLayout loading;
    /**
     * One of "0", "1" or "2" once addBabyInfo has run, after its override for accounts with no
     * babies; the receive button uses it to choose its destination.
     */
    private String is_free;
    /**
     * Written only in the "0" branch of addBabyInfo and only when the URL is non-null, so
     * otherwise it keeps its previous value.
     */
    private String url_free;
    /**
     * Bid of the baby currently on the card; sent to the baby info screen and to the change dialog
     * as the current selection.
     */
    private String baby_index_bid;

    /**
     * Starts the first index request; onStart requests again each time the fragment starts.
     */
    @Override
    protected void initData() {
        RequestProduct();
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_fragment1;
    }

    @Override
    public void initView(View view) {
        // Both helpers come from BaseFragment; loading receives success, empty and error states
        // from RequestProduct.
        loading = showLoading(view);
        mSwipeRefreshLayout = showRefreshing(view);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Starts cycling after a 4000 ms delay, advances every 4000 ms, and with the last argument
        // true resumes cycling after the user touches the slider.
        mSliderLayout.startAutoCycle(4000, 4000, true);
        //ScrollView滚动时切换标题栏显示
        mMyScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // The threshold is the header's current height, read on every scroll event. For
                // example, with a 600 px header a scroll offset of 601 shows the title bar and 600
                // hides it again. INVISIBLE keeps the bar's space reserved.
                int mMinRange = scrollView_change_bg.getHeight();
                // 当滚动的高度大于背景区域高度时 显示标题栏。
                if (t > mMinRange) {
                    titlebar_layout.setVisibility(View.VISIBLE);
                } else {

                    titlebar_layout.setVisibility(View.INVISIBLE);

                }
            }
        });
        GlideUtils.loadLocalImage(mContext, R.drawable.home_bg_wave, fragment_home_insureance_wave);
        GlideUtils.loadLocalImage(mContext, R.drawable.home_activity_icon, home_suspension_hb);
        //设置下划线
        fragmentHomeInsureanceBabyChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fragmentHomeInsureanceBabyChange.getPaint().setAntiAlias(true);
        fragmentHomeInsureanceBabyRank.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fragmentHomeInsureanceBabyRank.getPaint().setAntiAlias(true);
    }

    /**
     * Fetches again on every start, so returning from login or another screen refreshes the
     * login-dependent data and the baby card.
     */
    @Override
    public void onStart() {
        super.onStart();
        RequestProduct();
    }


    /**
     * Single dispatcher for all bound clicks. Login state is read once per click, and one shared
     * Intent is filled in by whichever case runs.
     */
    @OnClick({R.id.fragment_home_insureance_receive, R.id.fragment_home_insureance_baby_avatar,
            R.id.fragment_home_course_more, R.id.fragment_home_baikearticle_more,
            R.id.fragment_home_insureancelist_more, R.id.fragment_home_advisory_thumb,
            R.id.home_suspension_hb,R.id.fragment_home_insureance_baby_rank,R.id.fragment_home_insureance_baby_guarantee,R.id.fragment_home_insureance_baby_change,
            R.id.fragment_home_insureance_baby_guarantee_explain,R.id.home_kefurexian})
    public void onViewClicked(View view) {
        boolean islogin = UserDb.getLoginState(mContext.getApplicationContext());
        Intent Intent=new Intent();
        switch (view.getId()) {
            case R.id.fragment_home_insureance_receive:
                if(islogin){

                // Relies on addBabyInfo having set is_free. "2" means not insured and goes to the
                // product list; "0" and "1" open the activity page at url_free. Logged-out users
                // go to login instead.
                if (is_free.equals("2")) {
                    Intent.setClass(mContext, ProductListActivity.class);
                } else {
                    Intent.setClass(mContext, ActivityDetailActivity.class);
                    Intent.putExtra("group_activity_title", "");
                    Intent.putExtra("group_activity_link", url_free);
                }
                }else{
                    Intent.setClass(mContext, LoginActivity.class);

                }
                startActivity(Intent);
                break;
            // Not login-gated; opens the baby info screen for whichever bid the card last showed.
            case R.id.fragment_home_insureance_baby_avatar:
                Intent intent1 = new Intent(mContext, NewBabyInfoActivity.class);
                intent1.putExtra("bid", baby_index_bid);
                startActivity(intent1);
                break;
            case R.id.fragment_home_insureance_baby_change:
                // The dialog gets the full baby list and the current bid. The baby the user picks
                // goes straight to addBabyInfo, which redraws the card and updates is_free and
                // baby_index_bid locally without a new request.
                final HomeChangeBabyDialog homeChangeBabyDialog = new HomeChangeBabyDialog(getActivity(), _mData.getBaby(), baby_index_bid);
                homeChangeBabyDialog.setOnBabyClickListener(new HomeChangeBabyDialog.OnBabyClickListener() {
                    @Override
                    public void onBabyClick(GroupData.DataBean.InsuranceBean baby) {
                        addBabyInfo(baby);

                    }
                });
                homeChangeBabyDialog.show();
                break;
            case R.id.fragment_home_insureance_baby_guarantee:
                // Login-gated like the rank link below. The two links differ only by URL and the
                // group_activity_tag extra (7 here, 8 for rank); banners use 10.
                if(islogin){
                    Intent.setClass(mContext, ActivityDetailActivity.class);
                    Intent.putExtra("group_activity_title", "");
                    Intent.putExtra("group_activity_link", "https://m.babycare.example/index/rankDetail");
                    Intent.putExtra("group_activity_tag", 7);
                }else{
                    Intent.setClass(mContext, LoginActivity.class);

                }
                startActivity(Intent);
                break;
            case R.id.fragment_home_insureance_baby_rank:
                if(islogin){
                    Intent.setClass(mContext, ActivityDetailActivity.class);
                    Intent.putExtra("group_activity_title", "");
                    Intent.putExtra("group_activity_link", "https://m.babycare.example/index/babyRank");
                    Intent.putExtra("group_activity_tag", 8);
                }else{
                    Intent.setClass(mContext, LoginActivity.class);

                }
                startActivity(Intent);
                break;
            case R.id.fragment_home_insureance_baby_guarantee_explain:
                // Shows the score explanation text from the last loaded insurance bean.
                final HomeExplainDialog homeexplainDialog = new HomeExplainDialog(getActivity(), _mData.getInsurance().getScoreText());
                homeexplainDialog.show();
                break;
            case R.id.fragment_home_course_more:
                Intent.setClass(mContext, AdvisoryDetailActivity.class);
                Intent.putExtra("advisory_url", "https://m.babycare.example/educationnew");
                startActivity(Intent);
                break;
            case R.id.fragment_home_baikearticle_more:
                Intent.setClass(mContext, EncyclopediaListActivity.class);
                startActivity(Intent);
                break;
            case R.id.fragment_home_insureancelist_more:
                Intent.setClass(mContext, ProductListActivity.class);
                startActivity(Intent);
                break;
            case R.id.fragment_home_advisory_thumb:
                // Starts no activity; it posts MainItemChangeEvent(1) on the default EventBus and
                // leaves the reaction to that event's subscriber.
                EventBus.getDefault().post(new Event.MainItemChangeEvent(1));
                break;
            case R.id.home_suspension_hb:
                Intent.setClass(mContext, ActivityListActivity.class);
                startActivity(Intent);
                break;
                /**
                 * 客服热线
                 */
            case R.id.home_kefurexian:
                // Opens a two-button confirmation dialog. The right button checks CALL_PHONE: if
                // granted it calls at once; otherwise it requests the permission with code 0 and
                // the call is placed later by onPermissionsGranted. Both buttons dismiss the
                // dialog.
                final DialogDoubleBtn phoneCallDialog = new DialogDoubleBtn(getActivity(), "拨打电话", "您确定拨打：4001-234-567", "取消", "确定");
                phoneCallDialog.show();
                phoneCallDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
                    @Override
                    public void OnClickBtnRight(View v) {
                        String[] perms = {Manifest.permission.CALL_PHONE};
                        if (EasyPermissions.hasPermissions(mContext, perms)) {
                            callPhone();
                        } else {
                            EasyPermissions.requestPermissions(mContext, "我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！", 0, perms);
                        }
                        phoneCallDialog.dismiss();
                    }

                    @Override
                    public void OnClickBtnLeft(View view) {
                        //点击取消
                        phoneCallDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void ConnectKeFuChat() {

    }

    /*
      添加精品课程
     */
    private void addFeaturedCourseList(List<GroupData.DataBean.NewLessonBean> consult) {
        // Clearing first matters because every onStart reloads the lists; without it each refresh
        // would append another copy of the rows.
        fragmentHomeCourseList.removeAllViews();
        for (int i = 0; i < consult.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_featured_course, null);
            TextView item_home_featured_course_title = (TextView) inflate.findViewById(R.id.item_home_featured_course_title);
            TextView item_home_featured_course_content = (TextView) inflate.findViewById(R.id.item_home_featured_course_content);
            TextView item_home_featured_course_from = (TextView) inflate.findViewById(R.id.item_home_featured_course_from);
            ImageView item_home_featured_course_thumb = (ImageView) inflate.findViewById(R.id.item_home_featured_course_thumb);
            item_home_featured_course_title.setText(consult.get(i).getTitle());
            item_home_featured_course_content.setText(consult.get(i).getDesc());
            // Joins the total audio length, a slash, the lesson count with its suffix, a run of
            // spaces and the participant count with its suffix; with length "90", 12 lessons and
            // 300 participants, the lesson part reads 90/12 followed by the suffix text.
            item_home_featured_course_from.setText(consult.get(i).getTotal_audio_length() + "/" + consult.get(i).getLesson_count() + "节课     " + consult.get(i).getFictitious_num() + "人参与");
            GlideUtils.loadRemoteImage(mContext, consult.get(i).getLesson_img(), item_home_featured_course_thumb);
            // An effectively final copy of the loop index, so the anonymous listener can look up
            // its own item in the captured list when clicked.
            final int finalI1 = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to VdsAgent before handling it; the other row listeners
                    // below do the same.
                    VdsAgent.onClick(this, view);
                    Intent Intent = new Intent();
                    Intent.setClass(mContext, AdvisoryDetailActivity.class);
                    // Appends the course id to a fixed base path; advisory_start_id 1 is the
                    // playback start id, as the inline note says.
                    Intent.putExtra("advisory_url", "https://m.babycare.example/education/education-payhtml/" +consult.get(finalI1).getId());
                    Intent.putExtra("advisory_start_id",1);  //开始播放id
                    startActivity(Intent);

                }
            });
            fragmentHomeCourseList.addView(inflate);
        }
    }

    /*
      添加孕宝百科
     */
    private void addNewBaikeArticleList(List<GroupData.DataBean.BaikeBean> activity) {
        // Cleared for the same reason as the course list, so reloads replace the rows.
        fragmentHomeBaikearticleList.removeAllViews();
        for (int i = 0; i < activity.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_featured_baikearticle, null);
            LinearLayout item_home_featured_baikearticle_ll = (LinearLayout) inflate.findViewById(R.id.item_home_featured_baikearticle_ll);
            ImageView item_home_featured_baikearticle_thumb = (ImageView) inflate.findViewById(R.id.item_home_featured_baikearticle_thumb);
            TextView item_home_featured_baikearticle_title = (TextView) inflate.findViewById(R.id.item_home_featured_baikearticle_title);
            TextView item_home_featured_baikearticle_content = (TextView) inflate.findViewById(R.id.item_home_featured_baikearticle_content);
            item_home_featured_baikearticle_title.setText(activity.get(i).getTitle());
            item_home_featured_baikearticle_content.setText(activity.get(i).getContent());
            GlideUtils.loadRemoteImage(mContext, activity.get(i).getImg(), item_home_featured_baikearticle_thumb);
            final int finalI1 = i;
            // The listener sits on the inner row layout rather than on the inflated root view, so
            // only taps inside that layout open the article.
            item_home_featured_baikearticle_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(mContext, EncyclopediaDetailWebActivity.class);
                    intent.putExtra("encyclopedia_detail_id", activity.get(finalI1).getId());
                    startActivity(intent);
                }
            });
            fragmentHomeBaikearticleList.addView(inflate);
        }
    }

    /**
     * 添加保险列表
     */
    private void addInsureanceList(List<GroupData.DataBean.CommendBean.ListBean> insureance) {
        // Cleared on each load so the recommended products are replaced, not duplicated.
        fragment_home_insureancelist_list.removeAllViews();
        for (int i = 0; i < insureance.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_featured_insurance, null);
            LinearLayout item_home_featured_insurance_ll = (LinearLayout) inflate.findViewById(R.id.item_home_featured_insurance_ll);
            ImageView item_home_featured_insurance_icon = (ImageView) inflate.findViewById(R.id.item_home_featured_insurance_icon);
            ImageView item_home_featured_insurance_thumb = (ImageView) inflate.findViewById(R.id.item_home_featured_insurance_thumb);
            TextView item_home_featured_insurance_title = (TextView) inflate.findViewById(R.id.item_home_featured_insurance_title);
            TextView item_home_featured_insurance_price = (TextView) inflate.findViewById(R.id.item_home_featured_insurance_price);
            TextView item_home_featured_insurance_age = (TextView) inflate.findViewById(R.id.item_home_featured_insurance_age);
            item_home_featured_insurance_age.setText(insureance.get(i).getAge());
            item_home_featured_insurance_title.setText(insureance.get(i).getName());
            item_home_featured_insurance_price.setText("￥" + insureance.get(i).getFact_money());
            // Two images per row: the large product picture and the small icon, each loaded from
            // its own URL field.
            GlideUtils.loadRemoteImage(mContext, insureance.get(i).getCommend_img(), item_home_featured_insurance_thumb); //保险图片
            GlideUtils.loadRemoteImage(mContext, insureance.get(i).getImg_tiny(), item_home_featured_insurance_icon);//小图标
            final int finalI1 = i;
            item_home_featured_insurance_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // The product number is sent both as an extra and as a query parameter on the
                    // fixed detail link, so both identify the same product.
                    intent.putExtra("product_mun", insureance.get(finalI1).getPro_num());
                    intent.putExtra("product_link", "https://wap.babycare.example/NewProduct/detail?pro_num=" + insureance.get(finalI1).getPro_num());
                    startActivity(intent);
                }
            });
            fragment_home_insureancelist_list.addView(inflate);
        }
    }

    /**
     * 设置轮播
     */
    private void setBanner(List<GroupData.DataBean.BannerBean> bannerList) {
        // Removes old slides before adding new ones. Each slide carries its banner bean,
        // serialized under the key "data", which onSliderClick reads back to decide where a tap
        // goes.
        mSliderLayout.removeAllSliders();
        for (int i = 0; i < bannerList.size(); i++) {
            GroupData.DataBean.BannerBean bannerListBean = bannerList.get(i);
            DefaultSliderView defaultSliderView = new DefaultSliderView(mContext);
            String img_url = bannerListBean.getImg_url();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", bannerListBean);
            defaultSliderView.bundle(bundle);
            defaultSliderView
                    .image(img_url)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            mSliderLayout.addSlider(defaultSliderView);
        }
    }

    /**
     * Builds the index request. access_token is added only for logged-in users, so guests get the
     * same call without it; appFlag is always "1". The POST is multipart and tagged with TAG.
     */
    private void RequestProduct() {
        Map<String, String> params = new HashMap<>();
        boolean islogin = UserDb.getLoginState(mContext.getApplicationContext());
        if (islogin) {
            params.put("access_token", UserDb.getUserEnstr(mContext.getApplicationContext()));
        }
        params.put("appFlag", "1");
        OkGo.post("https://api.babycare.example/Api/V1_4//index/index")
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, mSwipeRefreshLayout) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Only status 1000 counts as success. Any other status shows the empty
                            // state, with the response's "data" string as its message.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    GroupData mData = GsonUtils.parseJSON(responseData, GroupData.class);
                                    // _mData must be set before addBabyInfo runs, because
                                    // addBabyInfo reads the baby list from it.
                                    _mData = mData.getData();
                                    addBabyInfo(mData.getData().getInsurance());
                                    addFeaturedCourseList(mData.getData().getNewLesson()); //精品课程
                                    addNewBaikeArticleList(mData.getData().getBaike());    //孕期百科
                                    addInsureanceList(mData.getData().getCommend().getList());       //保险列表
                                    // first is cleared only on success, so if earlier loads failed
                                    // the banner is still built on the next successful one.
                                    if (first) {
                                        setBanner(mData.getData().getBanner());                          //设置轮播
                                    }
                                    first = false;
                                    break;
                                default:
                                    loading.setEmptyText(obj.optString("data")).setStatus(LoadingLayout.EMPTY);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // After the base callback's own error handling, the loading layout
                        // switches to its error state.
                        loading.setStatus(LoadingLayout.ERROR);
                    }
                });
    }

    /**
     * 显示宝宝保障信息
     */
    private void addBabyInfo(GroupData.DataBean.InsuranceBean insurance) {
        // Picks one of three card layouts from is_free. A "1" with an empty baby list is rewritten
        // to "2", so "used the free insurance but has no baby" shows the not-insured card. For
        // example, is_free "1" with zero babies takes the "2" branch and the receive button goes
        // to the product list. The rewritten value stays in the field for later clicks.
        is_free = insurance.getIs_free();
        if (_mData.getBaby().size()==0&&is_free.equals("1")){
            is_free="2";
        }
        switch (is_free) {
            case "0":
                //该用户未使用免费保险，显示“立即领取”Btn
                fragmentHomeInsureanceFreeLl.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceive.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.GONE);
                fragmentHomeInsureanceFreePrice.setVisibility(View.VISIBLE);
                // Each null check leaves the view's previous text, or the field's previous value,
                // untouched when the server omits that field.
                if (insurance.getName() != null) {
                    fragmentHomeInsureanceFreeName.setText(insurance.getName());
                }
                if (insurance.getInsured() != null) {
                    fragmentHomeInsureanceFreePrice.setText(insurance.getInsured());
                }
                if (insurance.getUrl() != null) {
                    url_free = insurance.getUrl();
                }
                break;
            case "1":
                //该会员已使用过免费保险，显示宝宝信息，如果有多个宝宝，则显示“更换”按钮
                fragmentHomeInsureanceFreeLl.setVisibility(View.GONE);
                fragmentHomeInsureanceReceive.setVisibility(View.GONE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.GONE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.VISIBLE);
                // Because of the override above, this branch always has at least one baby: exactly
                // one hides the change link, and two or more show it.
                if(_mData.getBaby().size()==1) {
                    fragmentHomeInsureanceBabyChange.setVisibility(View.GONE);
                }else {
                    fragmentHomeInsureanceBabyChange.setVisibility(View.VISIBLE);
                }
                if (insurance.getBaby_name() != null) {
                    fragmentHomeInsureanceBabyName.setText(insurance.getBaby_name());
                }
                if (insurance.getBid() != null) {
                    baby_index_bid = insurance.getBid();
                }
                if (insurance.getBaby_avatar() != null) {
                    GlideUtils.loadCircleImage(mContext, insurance.getBaby_avatar(), fragmentHomeInsureanceBabyAvatar);
                }
                if (insurance.getAge() != null) {
                    fragmentHomeInsureanceBabyAge.setText(insurance.getAge());
                }
                // Score and rank are written without null checks; concatenating rank with "" turns
                // it into text, so a rank of 3 shows as "3".
                fragmentHomeInsureanceBabyGuarantee.setText("宝宝的保障指数：" + insurance.getSum_score());
                fragmentHomeInsureanceBabyRank.setText(insurance.getRank() + "");

                break;
            case "2":
                //暂未投保，显示“暂未投保”并隐藏价格，领取按钮进入产品列表
                fragmentHomeInsureanceFreeLl.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceive.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.GONE);
                // Reuses the free-offer layout, replacing the name with the not-insured label and
                // hiding the price row.
                fragmentHomeInsureanceFreeName.setText("暂未投保");
                fragmentHomeInsureanceFreePrice.setVisibility(View.GONE);
                break;
            // Any other value leaves every card view as it was.
            default:
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // ACTION_CALL dials without the dialer's confirmation and needs CALL_PHONE; it is reached
        // only after hasPermissions succeeds or a grant arrives.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
        startActivity(callIntent);
    }

    /**
     * 权限申请
     *
     * @param requestCode  　请求id
     * @param permissions  　返回的权限名称
     * @param grantResults 　返回的请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
    }

    //若申请权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    //若申请权限被允许
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Places the call for any granted request code; the only request this fragment makes uses
        // code 0, for CALL_PHONE.
        callPhone();
    }

    //允许全部全选处理
    @Override
    public void onPermissionsAllGranted() {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the bean stored by setBanner. The type chooses the target: "0" does nothing,
        // "1" opens product detail, "2" opens the activity page (adding tag 10 when the link
        // contains the given path), "3" opens MinPriviActivity, and any other type does nothing.
        GroupData.DataBean.BannerBean bannerListBean = (GroupData.DataBean.BannerBean) slider.getBundle().getSerializable("data");
        String type = bannerListBean.getType();
        Intent Intent=new Intent();
        switch (type) {
            case "0":
                break;
            case "1":
                Intent.setClass(mContext, ProductDetailActivity.class);
                Intent.putExtra("product_mun",bannerListBean.getPro_num());
                Intent.putExtra("product_link", bannerListBean.getLink());
                startActivity(Intent);
                break;
            case "2":
                Intent.setClass(mContext, ActivityDetailActivity.class);
                Intent.putExtra("group_activity_title", bannerListBean.getName());
                Intent.putExtra("group_activity_link", bannerListBean.getLink());
                if (bannerListBean.getLink().contains("DuoBao1/home")){
                    Intent.putExtra("group_activity_tag",10);
                }
                startActivity(Intent);
                break;
            case "3":
                Intent.setClass(mContext, MinPriviActivity.class);
                startActivity(Intent);
                break;
        }
    }
}
