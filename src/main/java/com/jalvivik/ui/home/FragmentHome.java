/*
 * Builds the home screen from one POST to the index endpoint, whose onSuccess fans the parsed
 * GroupData out to setBanner, addFeaturedCourseList, addNewBaikeArticleList, addInsureanceList and
 * addBabyInfo. The request is issued from both initData and onStart, so every return to the screen
 * rebuilds the lists, while the banner slider is filled only on the first successful load. The
 * parsed data block and the insurance state (_mData, is_free, url_free, baby_index_bid) are kept
 * in fields that onViewClicked reads later, so those clicks depend on a successful load having
 * already run. Each click either starts an activity, posts an EventBus event or opens a dialog,
 * and the phone dialog goes through a CALL_PHONE permission check whose grant callback places the
 * call.
 */
package com.jalvivik.ui.home;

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

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.GroupData;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.jalvivik.ui.advisory.EncyclopediaDetailWebActivity;
import com.jalvivik.ui.advisory.EncyclopediaListActivity;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.mine.babyinfo.NewBabyInfoActivity;
import com.jalvivik.ui.privicard.MinPriviActivity;
import com.jalvivik.ui.product.ActivityDetailActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：首页
 */

public class FragmentHome extends BaseFragment implements EasyPermissions.PermissionCallbacks, BaseSliderView.OnSliderClickListener {
    /**
     * Passed as the OkGo request tag, so every index request from this fragment carries the same
     * tag.
     */
    private static final String TAG = "FragmentHome";
    /**
     * Banner carousel, configured in initView and refilled only by setBanner.
     */
    @BindView(R.id.fragment_home_slider)
    SliderLayout mSliderLayout;
    /**
     * Container for the course rows, emptied and refilled on each successful load.
     */
    @BindView(R.id.fragment_home_course_list)
    LinearLayout fragmentHomeCourseList;
    @BindView(R.id.fragment_home_course_more)
    LinearLayout fragmentHomeCourseMore;
    @BindView(R.id.fragment_home_baikearticle_list)
    LinearLayout fragmentHomeBaikearticleList;
    @BindView(R.id.fragment_home_baikearticle_more)
    LinearLayout fragmentHomeBaikearticleMore;
    /**
     * Container for the recommended product rows built by addInsureanceList.
     */
    @BindView(R.id.fragment_home_insureancelist_list)
    LinearLayout fragment_home_insureancelist_list;
    @BindView(R.id.fragment_home_advisory_thumb)
    ImageView fragmentHomeAdvisoryThumb;

    /**
     * Panel with the baby's avatar, name, age, score and rank, shown only in insurance state "1".
     */
    @BindView(R.id.fragment_home_insureance_baby_ll)
    LinearLayout fragmentHomeInsureanceBabyLl;
    @BindView(R.id.fragment_home_insureance_baby_avatar)
    ImageView fragmentHomeInsureanceBabyAvatar;
    @BindView(R.id.fragment_home_insureance_baby_change)
    TextView fragmentHomeInsureanceBabyChange;
    @BindView(R.id.fragment_home_insureance_baby_name)
    TextView fragmentHomeInsureanceBabyName;
    @BindView(R.id.fragment_home_insureance_baby_age)
    TextView fragmentHomeInsureanceBabyAge;
    @BindView(R.id.fragment_home_insureance_baby_guarantee)
    TextView fragmentHomeInsureanceBabyGuarantee;
    @BindView(R.id.fragment_home_insureance_baby_rank)
    TextView fragmentHomeInsureanceBabyRank;
    /**
     * Panel offering the free insurance, shown in states "0" and "2" and hidden in state "1".
     */
    @BindView(R.id.fragment_home_insureance_free_ll)
    LinearLayout fragmentHomeInsureanceFreeLl;
    @BindView(R.id.fragment_home_insureance_free_name)
    TextView fragmentHomeInsureanceFreeName;
    @BindView(R.id.fragment_home_insureance_free_price)
    TextView fragmentHomeInsureanceFreePrice;
    /**
     * Receive button, visible only in states "0" and "2", so its click handler never sees state
     * "1".
     */
    @BindView(R.id.fragment_home_insureance_receive)
    TextView fragmentHomeInsureanceReceive;
    @BindView(R.id.fragment_home_insureance_receive_bg)
    TextView fragmentHomeInsureanceReceiveBg;
    @BindView(R.id.fragment_home_insureance_wave)
    ImageView fragment_home_insureance_wave;
    /**
     * Header block whose current height is the scroll distance at which the title bar appears.
     */
    @BindView(R.id.scrollView_change_bg)
    FrameLayout scrollView_change_bg;
    /**
     * Floating title bar, toggled between VISIBLE and INVISIBLE by the scroll listener in
     * initView.
     */
    @BindView(R.id.titlebar_layout)
    LinearLayout titlebar_layout;
    @BindView(R.id.home_suspension_hb)
    ImageView home_suspension_hb;
    @BindView(R.id.fragment_home_insureance_baby_guarantee_explain)
    ImageView fragmentHomeInsureanceBabyGuaranteeExplain;
    /**
     * Custom scroll view whose change listener drives the title bar visibility.
     */
    @BindView(R.id.mMyScrollView)
    MyScrollView mMyScrollView;
    /**
     * Pull-to-refresh layout from the base class; it is handed to the request callback so a
     * refresh gesture is tied to the load.
     */
    private mPtrClassicFrameLayout mSwipeRefreshLayout;
    /**
     * State overlay that switches between SUCCESS, EMPTY and ERROR depending on the response.
     */
    private LoadingLayout loading;//状态View(加载中，请求失败，暂无数据等等状态View)
    /**
     * Stays true until the first response with status 1000, and gates setBanner so later refreshes
     * leave the slider untouched.
     */
    private boolean first=true;
    /**
     * Insurance state string: "0", "1" or "2". "2" never comes from the server directly;
     * addBabyInfo derives it from "1" when the baby list is empty.
     */
    private String is_free;
    /**
     * bid of the baby shown in the panel; set only in state "1" and only when non-null, so an
     * older value survives otherwise.
     */
    private String baby_index_bid;
    /**
     * Data block of the last successful response; null until then, and read by addBabyInfo and
     * several click cases.
     */
    private GroupData.DataBean _mData;
    /**
     * Link opened by the receive button; assigned only in state "0" when the server sends a
     * non-null url.
     */
    private String url_free;

    @Override
    protected void initData() {
        // First of two callers of the index request; onStart issues the same request again.
        RequestProduct();
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_fragment1;
    }

    /**
     * Binds the overlay and refresh views from the base class, configures the slider, wires the
     * scroll listener and styles the two underlined links.
     */
    @Override
    public void initView(View view) {
        //设置状态View
        loading = showLoading(view);
        //设置刷新View
        mSwipeRefreshLayout = showRefreshing(view);

        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Starts the carousel: first advance after 4000 ms, then one every 4000 ms; true lets it
        // resume auto-cycling after the user touches it.
        mSliderLayout.startAutoCycle(4000, 4000, true);
        mMyScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
                // Threshold is read on every scroll event, so it follows the header's current
                // height; with a 600 px header, y = 601 shows the bar and y = 600 hides it.
                int top_y = scrollView_change_bg.getHeight();
                if (y > top_y) {
                    titlebar_layout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the bar's space reserved, so the layout
                    // does not jump while scrolling.
                    titlebar_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Local drawables are loaded through Glide like the remote images, rather than set
        // directly on the views.
        GlideUtils.loadLocalImage(mContext,R.drawable.home_bg_wave,fragment_home_insureance_wave);//波纹
        GlideUtils.loadLocalImage(mContext,R.drawable.home_activity_icon,home_suspension_hb);//首页红包
        // setFlags replaces every paint flag with the underline flag alone, which drops
        // anti-aliasing; the next line turns it back on.
        fragmentHomeInsureanceBabyChange.getPaint().setFlags (Paint. UNDERLINE_TEXT_FLAG );
        fragmentHomeInsureanceBabyChange.getPaint().setAntiAlias(true);

        // Same underline-then-anti-alias sequence for the rank link.
        fragmentHomeInsureanceBabyRank.getPaint().setFlags (Paint. UNDERLINE_TEXT_FLAG );
        fragmentHomeInsureanceBabyRank.getPaint().setAntiAlias(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs the index request every time the fragment starts, so data refreshes when the user
        // returns to the screen.
        RequestProduct();
    }

    private void setBanner(List<GroupData.DataBean.BannerBean> bannerList) {
        // Clears old slides first so a rebuild does not stack a second copy of the banners.
        mSliderLayout.removeAllSliders();

        for (int i = 0; i < bannerList.size(); i++) {
            GroupData.DataBean.BannerBean bannerListBean = bannerList.get(i);
            DefaultSliderView defaultSliderView = new DefaultSliderView(mContext);
            String img_url = bannerListBean.getImg_url();
            Bundle bundle = new Bundle();
            // The banner bean rides in the slide's bundle under "data"; onSliderClick reads it
            // back from there, so the key must match and the bean must be Serializable.
            bundle.putSerializable("data", bannerListBean);
            defaultSliderView.bundle(bundle)
                    .image(img_url)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // Slides keep server order because they are added in list order.
            mSliderLayout.addSlider(defaultSliderView);
        }
    }

    private void addFeaturedCourseList(final List<GroupData.DataBean.NewLessonBean> consult) {
        // Clearing first makes each refresh replace the rows instead of appending duplicates after
        // the old ones.
        fragmentHomeCourseList.removeAllViews();
        for (int i = 0; i < consult.size(); i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_featured_course, null);
            TextView item_home_featured_course_title = (TextView) inflate.findViewById(R.id.item_home_featured_course_title);
            TextView item_home_featured_course_content = (TextView) inflate.findViewById(R.id.item_home_featured_course_content);
            TextView item_home_featured_course_from = (TextView) inflate.findViewById(R.id.item_home_featured_course_from);
            ImageView item_home_featured_course_thumb = (ImageView) inflate.findViewById(R.id.item_home_featured_course_thumb);
            item_home_featured_course_title.setText(consult.get(i).getTitle());
            item_home_featured_course_content.setText(consult.get(i).getDesc());
            // Stats line built from three fields; for example audio length "12:30", 8 lessons and
            // 1200 participants gives "12:30/8节课     1200人参与".
            item_home_featured_course_from.setText(consult.get(i).getTotal_audio_length() + "/" + consult.get(i).getLesson_count() + "节课     " + consult.get(i).getFictitious_num() + "人参与");
            GlideUtils.loadRemoteImage(mContext, consult.get(i).getLesson_img(), item_home_featured_course_thumb);
            // Final copy of the loop index so the click listener can look up its own list entry.
            final int pos = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO tracking agent before navigating; the
                    // other row listeners do the same.
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AdvisoryDetailActivity.class);
                    // The detail page address is a fixed base with the course id appended;
                    // advisory_start_id is always 1 from this row.
                    intent.putExtra("advisory_url", "https://m.shop.example/education/education-payhtml/" + consult.get(pos).getId());
                    intent.putExtra("advisory_start_id", 1);
                    startActivity(intent);
                }
            });
            fragmentHomeCourseList.addView(inflate);
        }
    }

    private void addNewBaikeArticleList(final List<GroupData.DataBean.BaikeBean> activity) {
        // Cleared first for the same reason as the course list: each load replaces the rows.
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
            final int pos = i;
            // The click listener sits on the inner layout, not on the inflated root, so only that
            // area opens the article.
            item_home_featured_baikearticle_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(mContext, EncyclopediaDetailWebActivity.class);
                    // Only the article id is passed; the detail screen receives no title or
                    // content from here.
                    intent.putExtra("encyclopedia_detail_id",activity.get(pos).getId());
                    startActivity(intent);

                }
            });

            fragmentHomeBaikearticleList.addView(inflate);
        }

    }

    private void addInsureanceList(final List<GroupData.DataBean.CommendBean.ListBean> insureance) {
        // Cleared first so repeated loads replace the product rows.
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
            // Price is the fact_money value behind a yuan sign; "99" is shown as "￥99".
            item_home_featured_insurance_price.setText("￥" + insureance.get(i).getFact_money());
            GlideUtils.loadRemoteImage(mContext, insureance.get(i).getCommend_img(), item_home_featured_insurance_thumb);
            // Each row loads two remote images: the recommendation picture into the thumb and
            // img_tiny into the icon.
            GlideUtils.loadRemoteImage(mContext, insureance.get(i).getImg_tiny(), item_home_featured_insurance_icon);
            final int pos = i;
            item_home_featured_insurance_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    // Passes pro_num twice: raw under product_mun, and appended to a fixed product
                    // page address under product_link.
                    intent.putExtra("product_mun", insureance.get(pos).getPro_num());
                    intent.putExtra("product_link", "https://wap.shop.example/NewProduct/detail?pro_num=" + insureance.get(pos).getPro_num());
                    startActivity(intent);

                }
            });
            fragment_home_insureancelist_list.addView(inflate);
        }

    }

    private void RequestProduct() {
        // Index endpoint used for the whole home screen.
        String url_update = "https://api.shop.example/Api/V1_4//index/index";
        Map<String, String> params = new HashMap<>();
        // Login state is read at request time; logged-out users get an anonymous request with no
        // access_token.
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
        if (isLogin) {
            params.put("access_token", UserDb.getUserEnstr(mContext.getApplicationContext()));
        }
        // appFlag "1" is sent on every request, logged in or not.
        params.put("appFlag", "1");
        // Sends the params as a multipart POST tagged with TAG; the LoadingCallback gets no dialog
        // (null) and the refresh layout.
        OkGo.<String>post(url_update)
                .tag(TAG)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, mSwipeRefreshLayout) {
                    // Callback for the OkGo request; success and empty-data both arrive here, told
                    // apart by the JSON status field.
                    @Override
                    public void onSuccess(String responseData, okhttp3.Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // optInt returns 0 when status is missing, so a response without it
                            // falls into the default branch.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    // Status 1000 is the only success code; the overlay switches
                                    // to SUCCESS before the views are filled.
                                    loading.setStatus(LoadingLayout.SUCCESS);//成功
                                    GroupData mData = GsonUtils.parseJSON(responseData, GroupData.class);
                                    // _mData must be set before addBabyInfo runs, because
                                    // addBabyInfo reads _mData.getBaby() to pick the state.
                                    _mData = mData.getData();
                                    addBabyInfo(mData.getData().getInsurance());
                                    addFeaturedCourseList(mData.getData().getNewLesson());        //精选课程
                                    addNewBaikeArticleList(mData.getData().getBaike());
                                    addInsureanceList(mData.getData().getCommend().getList());
                                    // Only the first successful load fills the slider; first is
                                    // cleared afterwards, so onStart refreshes keep the existing
                                    // banners.
                                    if (first)
                                        setBanner(mData.getData().getBanner());
                                    first=false;
                                    break;

                                default:
                                    // Any non-1000 status shows the EMPTY overlay, with the
                                    // server's "data" string as the message.
                                    loading.setEmptyText(obj.optString("data"))
                                            .setStatus(LoadingLayout.EMPTY);//暂无数据
                                    break;

                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the overlay keeps
                            // whatever status it had.
                            e.printStackTrace();
                        }

                    }
                    // Network or HTTP failure: base handling runs first, then the overlay shows
                    // ERROR.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loading.setStatus(LoadingLayout.ERROR);//请求失败
                    }
                });
    }

    /**
     * Also called from the baby switch dialog with the chosen baby's bean, so the panel can change
     * without a new request.
     */
    private void addBabyInfo(GroupData.DataBean.InsuranceBean insurance) {
        // State comes from the bean passed in; _mData only supplies the baby list used for the "1"
        // to "2" rewrite.
        is_free = insurance.getIs_free();
        // Example: server says "1" but the baby list has 0 entries, so is_free becomes "2" and the
        // offer panel shows a placeholder instead of baby data.
        if (_mData.getBaby().size() == 0 && is_free.equals("1")) {//有保单但没有宝宝
            is_free = "2";
        }
        // Any value other than "0", "1" or "2" matches no case, so the panels keep their previous
        // visibility and text.
        switch (is_free) {
            case "0": {//无保单
                fragmentHomeInsureanceFreeLl.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceive.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.GONE);
                fragmentHomeInsureanceFreePrice.setVisibility(View.VISIBLE);
                // Null checks keep the previous text rather than clearing it when a field is
                // absent.
                if(insurance.getName()!=null){
                    fragmentHomeInsureanceFreeName.setText(insurance.getName());
                }
                if(insurance.getInsured()!=null){
                    fragmentHomeInsureanceFreePrice.setText(insurance.getInsured());
                }
                if(insurance.getUrl()!=null){
                    url_free=insurance.getUrl();
                }
                break;
            }
            case "1": {//有保单,baby_name baby_avatar age sum_score rank bid
                fragmentHomeInsureanceFreeLl.setVisibility(View.GONE);
                fragmentHomeInsureanceReceive.setVisibility(View.GONE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.GONE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.VISIBLE);
                // The change link appears only when there are two or more babies; with exactly one
                // there is nothing to switch to.
                if (_mData.getBaby().size() == 1) {
                    fragmentHomeInsureanceBabyChange.setVisibility(View.GONE);
                } else {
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
                // Score is concatenated into the label text.
                fragmentHomeInsureanceBabyGuarantee.setText("宝宝的保障指数：" + insurance.getSum_score());
                // Concatenating with an empty string turns rank into text; if rank were an int,
                // passing it straight to setText would be read as a string resource id.
                fragmentHomeInsureanceBabyRank.setText(""+ insurance.getRank());
                break;
            }
            case "2": {//有保单无宝宝
                fragmentHomeInsureanceFreeLl.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceive.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceReceiveBg.setVisibility(View.VISIBLE);
                fragmentHomeInsureanceBabyLl.setVisibility(View.GONE);
                // State "2" shows a placeholder name and hides the price, and url_free is not
                // touched here.
                fragmentHomeInsureanceFreeName.setText("暂未投保");
                fragmentHomeInsureanceFreePrice.setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * One handler for every clickable header and panel element; ButterKnife routes these ids here.
     */
    @OnClick({R.id.fragment_home_insureance_receive, R.id.fragment_home_course_more, R.id.fragment_home_advisory_thumb, R.id.fragment_home_baikearticle_more,
            R.id.fragment_home_insureancelist_more, R.id.home_kefurexian, R.id.fragment_home_insureance_baby_avatar, R.id.fragment_home_insureance_baby_change,
            R.id.fragment_home_insureance_baby_guarantee, R.id.fragment_home_insureance_baby_rank, R.id.home_suspension_hb, R.id.fragment_home_insureance_baby_guarantee_explain})
    public void onViewClicked(View view) {
        // Login state is checked on each click, so logging in elsewhere takes effect without
        // reloading the screen.
        boolean isLogin = UserDb.getLoginState(mContext.getApplicationContext());
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fragment_home_insureance_receive:
                if (isLogin) {
                    // In state "2" the button opens the product list; otherwise (state "0", since
                    // the button is hidden in "1") it opens url_free in the web activity.
                    if (is_free.equals("2")) {//大按钮去保险列表
                        intent.setClass(mContext, ProductListActivity.class);
                    } else {//点击领取保险进webH5
                        intent.setClass(mContext, ActivityDetailActivity.class);
                        intent.putExtra("group_activity_title", "");
                        intent.putExtra("group_activity_link", url_free);
                    }
                } else {
                    // Logged-out users are always sent to login first, whatever the insurance
                    // state.
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.fragment_home_course_more:
                intent.setClass(mContext, AdvisoryDetailActivity.class);
                intent.putExtra("advisory_url", "https://m.shop.example/educationnew");
                startActivity(intent);
                break;
            case R.id.fragment_home_advisory_thumb:
                // Posts MainItemChangeEvent(1) on the default bus for a subscriber elsewhere to
                // handle; nothing starts here.
                EventBus.getDefault().post(new Event.MainItemChangeEvent(1));
                break;
            case R.id.fragment_home_baikearticle_more:
                intent.setClass(mContext, EncyclopediaListActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_home_insureancelist_more:
                intent.setClass(mContext, ProductListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_kefurexian:
                // Confirmation dialog; the call is placed only after the right button is pressed.
                final DialogDoubleBtn phoneCallDialog = new DialogDoubleBtn(getActivity(), "拨打电话", "您确定拨打：4000-000-000", "取消", "确定");
                phoneCallDialog.show();
                phoneCallDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
                    @Override
                    public void OnClickBtnRight(View v) {
                        String[] perms = {Manifest.permission.CALL_PHONE};
                        // With CALL_PHONE already held the call is placed at once; otherwise
                        // permission is requested with request code 0, and a later grant arrives
                        // in onPermissionsGranted, which calls callPhone.
                        if (EasyPermissions.hasPermissions(mContext, perms)) {

                            callPhone();//客服热线
                        } else {
                            EasyPermissions.requestPermissions(mContext, "我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！", 0, perms);
                        }

                        // The dialog is dismissed in both branches, before any permission answer
                        // comes back.
                        phoneCallDialog.dismiss();
                    }

                    @Override
                    public void OnClickBtnLeft(View view) {

                        phoneCallDialog.dismiss();
                    }
                });
                break;
            case R.id.home_suspension_hb:
                intent.setClass(mContext, ActivityListActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_home_insureance_baby_avatar://宝宝详情
                // baby_index_bid is null until a state "1" load has set it.
                Intent intent1 = new Intent(mContext, NewBabyInfoActivity.class);
                intent1.putExtra("bid", baby_index_bid);
                startActivity(intent1);
                break;
            case R.id.fragment_home_insureance_baby_change://弹选择框
                // The dialog gets the baby list from the last load and the current bid; a pick
                // re-renders the panel through addBabyInfo, and the next onStart refresh restores
                // the server's default baby.
                HomeChangeBabyDialog homeChangeBabyDialog = new HomeChangeBabyDialog(getActivity(), _mData.getBaby(), baby_index_bid);
                homeChangeBabyDialog.setOnBabyClickListener(new HomeChangeBabyDialog.OnBabyClickListener() {
                    @Override
                    public void onBabyClick(GroupData.DataBean.InsuranceBean baby) {
                        addBabyInfo(baby);
                    }
                });
                homeChangeBabyDialog.show();
                break;
            case R.id.fragment_home_insureance_baby_guarantee://去保障指数
                // The score page opens only when logged in, with tag 7; logged-out users go to
                // login.
                if (isLogin) {
                    intent.setClass(mContext, ActivityDetailActivity.class);
                    intent.putExtra("group_activity_title", "");
                    intent.putExtra("group_activity_link", "https://m.shop.example/index/rankDetail");
                    intent.putExtra("group_activity_tag", 7);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.fragment_home_insureance_baby_guarantee_explain:
                // Explanation text comes from the insurance block of the last successful load.
                HomeExplainDialog homeexplainDialog = new HomeExplainDialog(getActivity(), _mData.getInsurance().getScoreText());
                homeexplainDialog.show();
                break;
            case R.id.fragment_home_insureance_baby_rank://排行rank
                // Same login gate as the score link, but opening the rank page with tag 8.
                if (isLogin) {
                    intent.setClass(mContext, ActivityDetailActivity.class);
                    intent.putExtra("group_activity_title", "");
                    intent.putExtra("group_activity_link", "https://m.shop.example/index/babyRank");
                    intent.putExtra("group_activity_tag", 8);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    //拨打电话函数
    private void callPhone() {
        // ACTION_CALL dials straight away without the dialer's confirmation, which is why
        // CALL_PHONE must be held first.
        Intent intent = new Intent(
                Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions with mContext, which dispatches it to the
        // PermissionCallbacks methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // CALL_PHONE is the only permission requested here, so any grant places the call without
        // checking requestCode.
        callPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }
    private void ConnectKeFuChat() {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the banner bean that setBanner stored under "data".
        GroupData.DataBean.BannerBean bannerListBean = (GroupData.DataBean.BannerBean) slider.getBundle().getSerializable("data");
        String type = bannerListBean.getType();
        Intent intent = new Intent();
        // Type "0" and any unknown type do nothing; "1" opens a product, "2" a web activity page,
        // "3" MinPriviActivity.
        switch (type) {
            case "0":
                break;
            case "1":
                intent.setClass(mContext, ProductDetailActivity.class);
                intent.putExtra("product_mun", bannerListBean.getPro_num());
                // Unlike product rows, banners pass the server's link as-is instead of building
                // one from pro_num.
                intent.putExtra("product_link", bannerListBean.getLink());
                startActivity(intent);
                break;
            case "2":
                intent.setClass(mContext, ActivityDetailActivity.class);
                intent.putExtra("group_activity_title", bannerListBean.getName());
                intent.putExtra("group_activity_link", bannerListBean.getLink());
                // Links containing "DuoBao1/home" also carry tag 10; all other type "2" banners
                // send no tag.
                if (bannerListBean.getLink().contains("DuoBao1/home")) {//爆款夺宝
                    intent.putExtra("group_activity_tag", 10);
                }
                startActivity(intent);
                break;
            case "3":
                intent.setClass(mContext, MinPriviActivity.class);
                startActivity(intent);
                break;
        }
    }

}
