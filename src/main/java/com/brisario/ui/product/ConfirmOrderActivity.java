/*
 * Shows a confirmation screen for the order number passed in the intent, loads the order's details
 * from the server and lets the user pay for it. initView reads the intent extras and wires the
 * PopupConfirmPay listener, then initData fetches the order, and setDataToUI stores
 * confirmOrderData and pro_num. The chosen payment type leads to member payment ("other"), Alipay
 * or WeChat; each posts to its own endpoint and, on status 1000, either opens the policy list or
 * hands a signed payload to the payment SDK. Alipay runs on a worker thread and reports back
 * through mHandler on the main thread. The pay methods read confirmOrderData, so they depend on
 * getConfirmData having succeeded first.
 */
package com.brisario.ui.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.ConfirmOrderData;
import com.jalvivik.model.PayResult;
import com.jalvivik.model.TianAnWxBean;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.ui.mine.policy.MinePolicyActivity;
import com.jalvivik.ui.mine.policy.MinePolicyDetailActivity;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.view.pay.PopupConfirmPay;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * WeChat API handle, created and registered in initView; later used to check that WeChat is
     * installed and to send the PayReq.
     */
    private IWXAPI api;
    private static final String TAG_TYPE = "ConfirmOrderActivity";
    private TextView tv_name, tv_money, tv_time, tv_people, tv_peopleStr;
    private TextView tv_discount_price;
    private LinearLayout ll_time;
    /**
     * Set from the policy money in setDataToUI and used only for the amount shown on screen.
     */
    private double payMoney = 0;
    /**
     * Stays null until getConfirmData receives status 1000; getVipPayData and getAliPayData
     * dereference it.
     */
    private ConfirmOrderData confirmOrderData = null;
    private ImageView iv_logo;
    /**
     * num_id is the order number from the intent, sent with every request and added to the detail
     * link; pro_num starts from the intent and is later replaced by the server's product number,
     * and PayOrderMoney refuses to pay while it is null.
     */
    private String num_id, pro_num;
    private PopupConfirmPay popupConfirmOrder;
    /**
     * The what-code that marks Alipay results posted to mHandler; any other code is ignored there.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {

        // Created with no app id; the id is supplied by the registerApp call that follows.
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        tv_peopleStr = findViewById(R.id.activity_confirm_tv_peopleStr);
        ll_time = findViewById(R.id.activity_confirm_ll_time);
        tv_name = findViewById(R.id.activity_confirm_tv_name);
        tv_people = findViewById(R.id.activity_confirm_tv_people);
        tv_time = findViewById(R.id.activity_confirm_tv_time);
        iv_logo = findViewById(R.id.activity_confirm_iv_logo);

        findViewById(R.id.activity_confirm_ll_detail).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra keys must match exactly how the launching screen spells them, or the
            // fields stay null.
            num_id = intent.getStringExtra("order_number");
            pro_num = intent.getStringExtra("product_mun");
        }
        // Concatenating with "" turns a null pro_num into the text "null", so the log call always
        // gets a string.
        Log.e("pro_num", pro_num + "");
        tv_discount_price = (TextView) findViewById(R.id.confirm_tv_price);
        tv_money = findViewById(R.id.activity_confirm_tv_money);
        findViewById(R.id.activity_confirm_btn_import_order).setOnClickListener(this);
        popupConfirmOrder = new PopupConfirmPay(this, false);
        popupConfirmOrder.setOnClickPayListener(new PopupConfirmPay.OnClickPayListener() {
            @Override
            public void payOnClick(String payType) {
                //非保险商品
                if (payType.equals("other")) {
                    getVipPayData();
                } else {//保险商品
                    PayOrderMoney(payType);
                }
            }
        });
    }

    /**
     * Does nothing while pro_num is null; "alipay" starts Alipay, and any other non-null type
     * falls through to WeChat.
     */
    public void PayOrderMoney(String payType) {
        if (pro_num != null) {
            if (payType.equals("alipay")) {
                getAliPayData();
            } else {
                //微信支付
                getWxPayData();
            }
        }
    }

    @Override
    public void initData() {
        setTitle("确认支付");
        // Runs after initView, so num_id has already been read from the intent when the request is
        // built.
        getConfirmData();
    }

    /**
     * 确认订单页面数据
     */
    private void getConfirmData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        OkGo.<String>post("https://api.shop.example/Api/V1_4/Shop/checkOrder").tag(TAG_TYPE)
                .params(orderMap).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseData);
                            // optInt yields 0 when status is missing, so such a reply takes the
                            // default branch and toasts its "data" text.
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //成功
                                    confirmOrderData = GsonUtils.parseJSON(responseData, ConfirmOrderData.class);
                                    setDataToUI(confirmOrderData);
                                    break;
                                default:
                                    ToastUtils.showShort(obj.optString("data"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.e("onError------>=");
                    }
                });
    }

    private void setDataToUI(ConfirmOrderData confirmOrderData) {
        //商品名
        ConfirmOrderData.DataBean dataEntity = confirmOrderData.getData();
        tv_name.setText(dataEntity.getProductName());
        //被保人
        tv_people.setText(dataEntity.getAssureName());
        // Overwrites the intent's value with the server's product number, the value PayOrderMoney
        // later checks.
        pro_num = dataEntity.getProductNum();
        tv_peopleStr.setText("被保险人：");
        ll_time.setVisibility(View.VISIBLE);
        // The string resource is formatted with the start and end times as its two arguments.
        String deadline = getResources().getString(R.string.order_deadline_time, dataEntity.getS_time(), dataEntity.getE_time());
        tv_time.setText(deadline);
        //商品logo
        String imgUrl = confirmOrderData.getData().getComImage();
        GlideUtils.loadRemoteImage(this, imgUrl, iv_logo);
        //优惠价
        tv_discount_price.setText("" + dataEntity.getPolicy_money());
        //实际应付款
        payMoney = Double.valueOf(dataEntity.getPolicy_money());
        tv_money.setText("还需支付：¥" + payMoney);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_confirm_ll_detail://订单详情
                Intent policyIntent = new Intent();
                policyIntent.setClass(this, MinePolicyDetailActivity.class);
                policyIntent.putExtra("title_name", "订单详情");
                // The query carries platform=2 and the order number, e.g. num_id "A1" gives
                // "?platform=2&num_id=A1".
                policyIntent.putExtra("link", "https://wap.shop.example/Shop/orderDetail"
                        + "?platform=" + 2 + "&num_id=" + num_id);
                startActivity(policyIntent);
                break;
            case R.id.activity_confirm_btn_import_order://倒入订单
                // This button does not import anything; it only shows a toast.
                ToastUtils.showShort("请您下载示例保App进行投保，感谢您的配合");
                break;
        }
    }

    /**
     * 非保险商品支付
     */
    public void getVipPayData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        // The privilege value comes from the loaded order data, not from the intent.
        orderMap.put("privilege", confirmOrderData.getData().getPrivilege());

        OkGo.<String>post("https://api.shop.example/Api/V1_4/Shop/vipPay").tag(TAG_TYPE)
                .params(orderMap).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //会员支付成功
                                    Intent allIntent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                                    allIntent.putExtra("mine_policy_position", 0);
                                    startActivity(allIntent);
                                    finish();//关闭当前提交订单页
                                    break;
                                default:
                                    ToastUtils.showShort(obj.optString("data"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.e("onError");
                    }
                });
    }

    /**
     * 保险商品支付宝支付
     */
    public void getAliPayData() {
        Map<String, String> orderMap = new HashMap<>();
        // The Alipay request sends the enstr from the loaded order data, while the WeChat request
        // sends the one stored in UserDb.
        orderMap.put("enstr", confirmOrderData.getData().getEnstr());
        orderMap.put("num_id", num_id);
        OkGo.<String>post("https://newapi.pay.example/v5_5/AliPay/pay").tag(TAG_TYPE)
                .params(orderMap).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //成功
                                    final String sign = obj.optString("data");
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the payment flow ends, which is
                                            // why it runs on its own thread rather than in this
                                            // callback.
                                            PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                                            Map<String, String> result = alipay.payV2(sign, true);
                                            Log.e("msp", result.toString());
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // The result is posted to mHandler because the screen
                                            // may only be changed from the main thread.
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                    break;
                                default:
                                    ToastUtils.showShort(obj.optString("data"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.e("onError");
                    }
                });
    }

    /**
     * 微信支付
     */
    private void getWxPayData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("enstr", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        OkGo.<String>post("https://newapi.pay.example/v5_5/WeiXinPay/pay").tag(TAG_TYPE)
                .params(orderMap).isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //成功
                                    TianAnWxBean wxBean = GsonUtils.parseJSON(responseData, TianAnWxBean.class);
                                    // Without WeChat installed, only a toast is shown and no
                                    // request is sent.
                                    if (isWXAppInstalledAndSupported()) {
                                        startWxPay(wxBean);
                                    } else {
                                        ToastUtils.showShort("请先安装微信客户端");
                                    }
                                    break;
                                default:
                                    // Error text here sits under data.message; if "data" isn't an
                                    // object, getJSONObject throws and the catch below swallows
                                    // it.
                                    ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private boolean isWXAppInstalledAndSupported() {

        // Only checks that the app is installed; it does not query the supported API level.
        return api.isWXAppInstalled();
    }

    /**
     * 微信支付
     */
    private void startWxPay(TianAnWxBean wxBean) {

        // The order number and member flag are saved before sending, since this activity has no
        // callback that receives the WeChat result.
        UserDb.saveOrderNum(getApplicationContext(), num_id);
        UserDb.saveIsMember(getApplicationContext(), false);
        TianAnWxBean.DataBean wxData = wxBean.getData();
        PayReq request = new PayReq();
        request.appId = wxData.getAppid();
        request.partnerId = wxData.getMch_id();
        request.prepayId = wxData.getPrepay_id();
        request.packageValue = wxData.getPackageX();
        request.nonceStr = wxData.getNonce_str();
        // PayReq takes the timestamp as a string, hence the concatenation.
        request.timeStamp = wxData.getTimestamp() + "";
        request.sign = wxData.getSign();
        Logger.d("appId---》" + wxData.getAppid());
        Logger.d("partnerId---》" + wxData.getMch_id());
        Logger.d("prepayId---》" + wxData.getPrepay_id());
        Logger.d("packageValue---》" + wxData.getPackageX());
        Logger.d("nonceStr---》" + wxData.getNonce_str());
        Logger.d("timeStamp---》" + wxData.getTimestamp());
        Logger.d("sign---》" + wxData.getSign());
        // Hands the request to the WeChat app; nothing in this class waits for its reply.
        api.sendReq(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Intent allIntent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                        allIntent.putExtra("mine_policy_position", 0);
                        allIntent.putExtra("order_link_type",1);
                        startActivity(allIntent);
                        finish();//关闭当前提交订单页
                    } else {
                        //支付失败
                        Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                        intent.putExtra("mine_policy_position", 2);
                        intent.putExtra("order_link_type",1);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 保留两位小数
     */
    public String keepTwoDecimals(double d_value) {
        // 数字格式
        DecimalFormat df = new DecimalFormat("0.00");
        return String.valueOf(df.format(d_value));
    }

}
