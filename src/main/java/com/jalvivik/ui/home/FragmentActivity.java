/*
 * Shows the shop home screen: an auto-cycling banner slider, a list of top-level goods categories
 * and a grid of the selected category's sub-menus, all filled from one POST request. GetData runs
 * on every onResume and again whenever an activity started with STARTACTIVITY_SHOPPINGCART
 * returns. Its success callback refills shoppingHomeDatas and bannerList, notifies both adapters,
 * and updates the search hint and the cart badge. The category list and the grid are tied through
 * selectorPosition: a list click records the index, and grid clicks read that category's tmenu
 * entries. Banners are built only on the first successful load.
 */
package com.jalvivik.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ShoppingHomeData;
import com.jalvivik.ui.base.BaseFragment;
import com.jalvivik.ui.login.LoginActivity;
import com.jalvivik.ui.search.SearchActivity;
import com.jalvivik.ui.shopping.BannerActivity;
import com.jalvivik.ui.shopping.RankingListActivity;
import com.jalvivik.ui.shopping.ShoppingCartActivity;
import com.jalvivik.ui.shopping.adapter.ShoppingHomeGridviewAdapter;
import com.jalvivik.ui.shopping.adapter.ShoppingHomeListviewAdapter;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActivity extends BaseFragment implements BaseSliderView.OnSliderClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG_TYPE = FragmentActivity.class.getSimpleName();
    private SliderLayout mSliderLayout;
    /**
     * Category tree from the last successful response; this list instance is cleared and refilled,
     * never reassigned, and is the one handed to both adapters in initView.
     */
    List<ShoppingHomeData.DataBean.GoodsCateTreeBean> shoppingHomeDatas = new ArrayList<>();
    List<ShoppingHomeData.DataBean.BannerImageNewBean> bannerList = new ArrayList<>();
    private ShoppingHomeListviewAdapter mshoppingListvAdapter;
    private ListView mListview;
    private GridView mGridview;
    private ShoppingHomeGridviewAdapter mShoppingHomeGridviewAdapter;
    private TextView mInput_search;
    /**
     * Stays true until the first status-1000 response, so the banner slider is built once even
     * though GetData runs on every resume.
     */
    private boolean isFirst = true;
    private TextView tv_goods_num;// 购物的数量
    private RelativeLayout re_goods, re_savg;// 购物车按钮

    private TextView tv_savg_text;//存钱
    /**
     * Index into shoppingHomeDatas of the category picked in the list; it starts at 0 to match
     * selectorPosition(0) on the list adapter, and the grid click handler reads its sub-menu from
     * this category.
     */
    private int selectorPosition;

    /**
     * One request code is shared by the search, cart, login and ranking screens, and
     * onActivityResult reloads data for any of them.
     */
    private static final int STARTACTIVITY_SHOPPINGCART = 1; //请求码
    private LoadingLayout loading;
    private boolean isShow;

    @Override
    public int getCurrentLayoutId() {
        return R.layout.fragment_fragment4;
    }

    @Override
    public void initView(View view) {
        loading = showLoading(view);
        //轮播图
        mSliderLayout = (SliderLayout) view.findViewById(R.id.fragment_home_slider);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);//切换模式
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Auto-cycles the slides with 4000 ms for both the start delay and the interval; the true
        // argument lets cycling resume after the user touches the slider.
        mSliderLayout.startAutoCycle(4000, 4000, true);
        //搜索
        mInput_search = (TextView) view.findViewById(R.id.input_search);
        mInput_search.setOnClickListener(this);
        view.findViewById(R.id.Re_right).setOnClickListener(this);
        tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
        re_goods = (RelativeLayout) view.findViewById(R.id.layout_goods);


        mListview = (ListView) view.findViewById(R.id.mListview);
        mshoppingListvAdapter = new ShoppingHomeListviewAdapter(getActivity(), shoppingHomeDatas);
        // Marks the first category as selected before any data exists, matching the initial value
        // 0 of selectorPosition.
        mshoppingListvAdapter.selectorPosition(0);
        mListview.setOnItemClickListener(this);
        mListview.setAdapter(mshoppingListvAdapter);

        mGridview = (GridView) view.findViewById(R.id.gridview);
        mShoppingHomeGridviewAdapter = new ShoppingHomeGridviewAdapter(getActivity(),
                shoppingHomeDatas);
        mGridview.setAdapter(mShoppingHomeGridviewAdapter);


        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                VdsAgent.onItemClick(this, arg0, arg1, position, arg3);
                // Position indexes the selected category's tmenu list. For example, with category
                // 2 selected and the third cell tapped, this reads
                // shoppingHomeDatas.get(2).getTmenu().get(2).
                ShoppingHomeData.DataBean.GoodsCateTreeBean.TmenuBean tmenuBean = shoppingHomeDatas.get(selectorPosition).getTmenu().get(position);
                Intent intent = new Intent(getActivity(), RankingListActivity.class);
                intent.putExtra("id", tmenuBean.getId());
                intent.putExtra("titleName", tmenuBean.getName());
                // Started for a result so that coming back reloads the home data, including the
                // cart badge.
                startActivityForResult(intent, STARTACTIVITY_SHOPPINGCART);
            }

        });

    }

    @Override
    protected void initData() {

        GetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first creation, so the counts shown after returning
        // from another screen are fetched again.
        initData();
    }


    private void GetData() {
        Map<String, String> params = new HashMap<>();
        // The token from UserDb goes with every request, and platform is fixed at "2".
        params.put("access_token", UserDb.getUserEnstr(getActivity()));
        params.put("platform", "2");
        OkGo.post("https://api.shop.example/Api/V1_4/MallGoods/public_data")
                .tag(TAG_TYPE)
                .params(params)
                .isMultipart(true)
                .execute(new LoadingCallback<String>(null, null) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            // Only status 1000 counts as success. Any other status shows
                            // data.message as a toast and leaves the loading layout unchanged. If
                            // data or message is missing, getJSONObject or getString throws a
                            // JSONException, which the catch below only prints.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    loading.setStatus(LoadingLayout.SUCCESS);
                                    ShoppingHomeData mData = GsonUtils.parseJSON(responseData, ShoppingHomeData.class);

                                    List<ShoppingHomeData.DataBean.GoodsCateTreeBean> Data = mData.getData().getGoods_cate_tree();

                                    List<ShoppingHomeData.DataBean.BannerImageNewBean> bannerImageBeanList = mData
                                            .getData().getBanner_image_new();
                                    Logger.d("商城-主：\n" + Data.toString());
                                    // Both lists are cleared and refilled in place, so the
                                    // references passed to the adapters in initView still point at
                                    // the current data.
                                    shoppingHomeDatas.clear();
                                    bannerList.clear();
                                    shoppingHomeDatas.addAll(Data);
                                    bannerList.addAll(bannerImageBeanList);


                                    // Later loads refresh bannerList but do not rebuild the
                                    // slider, so banner changes show only after the fragment is
                                    // created again.
                                    if (isFirst) {
                                        setBanner(bannerList);// 设置顶部
                                    }
                                    isFirst = false;
                                    mshoppingListvAdapter.notifyDataSetChanged();
                                    mShoppingHomeGridviewAdapter.notifyDataSetChanged();
                                    mInput_search.setHint("搜索商品，共" + mData.getData().getMall_goods_num() + "款商品");

                                    // The cart count arrives as a string, and the badge is hidden
                                    // exactly when that string equals "0".
                                    if (!"0".equals(mData.getData().getCart_goods_num())) {
                                        tv_goods_num.setText("" + mData.getData().getCart_goods_num());
                                        re_goods.setVisibility(View.VISIBLE);
                                    } else {
                                        re_goods.setVisibility(View.GONE);
                                    }
                                    break;
                                default:
                                    ToastUtils.showShortBottom(obj.getJSONObject("data").getString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loading.setStatus(LoadingLayout.ERROR);
                    }
                });


    }

    private void setBanner(List<ShoppingHomeData.DataBean.BannerImageNewBean> bannerList) {
        // Clears the existing slides first so repeated calls do not stack duplicates; an empty
        // list leaves the slider empty.
        mSliderLayout.removeAllSliders();
        for (int i = 0; i < bannerList.size(); i++) {
            Logger.d("商城-banber_url", bannerList.get(i).getImg_url());
            ShoppingHomeData.DataBean.BannerImageNewBean bannerImageBean = bannerList.get(i);
            DefaultSliderView defaultSliderView = new DefaultSliderView(mContext);
            String img_url = bannerImageBean.getImg_url();
            Bundle bundle = new Bundle();
            // The whole banner bean travels in the slide's bundle, so onSliderClick can read its
            // link back without an index lookup.
            bundle.putSerializable("data", bannerImageBean);
            defaultSliderView
                    .bundle(bundle)
                    .image(img_url)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            mSliderLayout.addSlider(defaultSliderView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any GetData request still in flight, matched by the tag set in GetData.
        OkGo.getInstance().cancelTag(TAG_TYPE);
        EventBus.getDefault().unregister(getActivity());
    }

    /**
     * 轮播点击事件
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        ShoppingHomeData.DataBean.BannerImageNewBean bannerListBean = (ShoppingHomeData.DataBean.BannerImageNewBean) slider.getBundle().getSerializable("data");
        // A link of "#" marks a banner with nothing to open, and the click is then ignored.
        if (!"#".equals(bannerListBean.getLink())) {
            Intent intent = new Intent(getActivity(), BannerActivity.class);
            intent.putExtra("banner_link", bannerListBean.getLink());
            startActivity(intent);
        }
    }

    /**
     * 大类点击事件
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Stores the index for the grid click handler and passes it to both adapters before
        // notifying them, so the redraw already uses the new category.
        selectorPosition = position;
        mshoppingListvAdapter.selectorPosition(position);
        mShoppingHomeGridviewAdapter.setMainPosition(position);
        mshoppingListvAdapter.notifyDataSetChanged();
        mShoppingHomeGridviewAdapter.notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.input_search: {
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), STARTACTIVITY_SHOPPINGCART);
                break;
            }
            case R.id.Re_right:
            /*购物车*/
                boolean isLogin = UserDb.getLoginState(getActivity());
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivityForResult(intent, STARTACTIVITY_SHOPPINGCART);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, STARTACTIVITY_SHOPPINGCART);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shared request code is checked, not resultCode, so even a cancelled screen
        // causes a reload. Since onResume also calls GetData, one return can issue two requests.
        if (requestCode == STARTACTIVITY_SHOPPINGCART) {
            GetData();
        }
    }


    /**
     * 返回屏幕宽、高中较小的一个值
     */
    public int getScreenWidth() {
        // Returns the smaller of the display's pixel width and height, so a 1080x1920 portrait
        // screen and a 1920x1080 landscape screen both give 1080.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int x = outMetrics.widthPixels;
        int y = outMetrics.heightPixels;
        return x > y ? y : x;
    }
}
