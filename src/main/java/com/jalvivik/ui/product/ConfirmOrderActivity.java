/*
 * Shows one order awaiting payment and sends the user down one of three payment routes. initView
 * reads the order number and product number from the launching Intent, sets up the WeChat API and
 * wires the pay popup; initData then posts checkOrder, whose reply fills the views and replaces
 * pro_num and confirmOrderData. The popup's choice goes to getVipPayData for "other", or through
 * PayOrderMoney to the Alipay or WeChat request; these read confirmOrderData, so they depend on
 * checkOrder having answered first. The Alipay result returns from a worker thread through
 * mHandler, which opens MinePolicyActivity on a tab chosen by the outcome and closes this screen.
 */
package com.jalvivik.ui.product;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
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

/**
 * 确认支付界面
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_TYPE = "ConfirmOrderActivity";
    /**
     * Marks the message carrying the Alipay result so mHandler can pick it out; any other what
     * value falls to the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private LinearLayout ll_time;
    private TextView tv_name;//标题
    private TextView tv_people;//被保险人
    private TextView tv_peopleStr;
    private TextView tv_time;//保险时间
    private ImageView iv_logo;//产品的图标

    // 优惠后的商品价格
    private TextView tv_discount_price;
    private TextView tv_money;//实际支付

    private String num_id;//订单号
    private String pro_num;//status 产品编号

    /**
     * Starts at 0.00 and is set only by setDataToUI; a policy money of 128.5 gives 128.5 here and
     * the label "还需支付：¥128.5", since the double is concatenated as is rather than through
     * keepTwoDecimals.
     */
    private double payMoney = 0.00d;

    private PopupConfirmPay popupConfirmOrder;
    /**
     * Stays null until checkOrder answers with status 1000; getVipPayData and getAliPayData read
     * from it.
     */
    private ConfirmOrderData confirmOrderData = null;
    private IWXAPI api;

    //内部类获取到支付最终的方法
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built on the thread that constructs the activity, the main thread, so
            // Toast and startActivity in here run on the UI thread even though the message is sent
            // from the pay thread.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast holds because the only SDK_PAY_FLAG message is the one
                    // getAliPayData sends, whose obj is the Map returned by payV2.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent allIntent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                        // Success opens the policy list at tab 0 and failure at tab 2, both with
                        // order_link_type 1; both branches finish this activity so back does not
                        // return to the paid order.
                        allIntent.putExtra("mine_policy_position", 0);
                        allIntent.putExtra("order_link_type", 1);
                        startActivity(allIntent);
                        ConfirmOrderActivity.this.finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                        intent.putExtra("mine_policy_position", 2);
                        intent.putExtra("order_link_type", 1);
                        startActivity(intent);
                        ConfirmOrderActivity.this.finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_confirm_order;
    }
    @Override
    public void initView() {
        // The API must be created and registered here, before isWXAppInstalledAndSupported and
        // startWxPay use it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        /* 被保险人显示布局 */
        tv_peopleStr = (TextView) findViewById(R.id.activity_confirm_tv_peopleStr);
        /* 被保险人显示布局 */
        ll_time = (LinearLayout) findViewById(R.id.activity_confirm_ll_time);
        tv_name = (TextView) findViewById(R.id.activity_confirm_tv_name);
        tv_people = (TextView) findViewById(R.id.activity_confirm_tv_people);
        tv_time = findViewById(R.id.activity_confirm_tv_time);
        iv_logo = findViewById(R.id.activity_confirm_iv_logo);

        findViewById(R.id.activity_confirm_ll_detail).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Either value is null when the extra is missing; pro_num is later overwritten by the
            // checkOrder reply in setDataToUI.
            num_id = intent.getStringExtra("order_number");
            pro_num = intent.getStringExtra("product_mun");
        }
        // Concatenating with an empty string makes a missing product number log as "null" rather
        // than fail.
        Log.e("pro_num", pro_num + "");

        tv_discount_price = (TextView) findViewById(R.id.confirm_tv_price);
        tv_money = (TextView) findViewById(R.id.activity_confirm_tv_money);
        findViewById(R.id.activity_confirm_btn_import_order).setOnClickListener(this);

        popupConfirmOrder = new PopupConfirmPay(this, false);
        popupConfirmOrder.setOnClickPayListener(new PopupConfirmPay.OnClickPayListener() {
            @Override
            public void payOnClick(String payType) {
                // "other" pays through vipPay with the order's privilege; every other value goes
                // to PayOrderMoney.
                if (payType.equals("other")) {
                    getVipPayData();
                } else {
                    PayOrderMoney(payType);
                }

            }
        });
    }

    public void PayOrderMoney(String payType) {
        // Nothing happens when pro_num is still null; any payType other than "alipay" is sent to
        // WeChat.
        if (pro_num != null) {
            if(payType.equals("alipay")){
                getAliPayData();
            }else{
                getWxPayData();
            }
        }
    }




    @Override
    public void initData() {
        setTitle("确认支付");
        getConfirmData();
    }

    //获取ConfirmOrder界面数据
    private void getConfirmData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        // The request is tagged with TAG_TYPE and sent as multipart form data, the same as every
        // other request in this class.
        PostRequest checkRequest = OkGo.post("https://api.shop.example/Api/V1_4/Shop/checkOrder").tag(TAG_TYPE).params(orderMap).isMultipart(true);
        checkRequest.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // optInt returns 0 when status is absent, so such a reply takes the default
                    // branch and shows its data field as a toast.
                    switch (obj.optInt("status")) {
                        case 1000:
                            confirmOrderData = GsonUtils.parseJSON(s, ConfirmOrderData.class);
                            setDataToUI(confirmOrderData);
                            break;
                        default:
                            ToastUtils.showShort(obj.optString("data"));
                            break;
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, leaving the views empty and
                    // confirmOrderData null.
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
        ConfirmOrderData.DataBean dataEntity = confirmOrderData.getData();
        tv_name.setText(dataEntity.getProductName());
        tv_people.setText(dataEntity.getAssureName());
        // Replaces the product number from the Intent with the server's, so PayOrderMoney's null
        // check passes after a good checkOrder.
        pro_num = confirmOrderData.getData().getProductNum();
        // 用于控制保险期的显示
        tv_peopleStr.setText("被保险人：");
        ll_time.setVisibility(View.VISIBLE);
        // The start and end times fill the format arguments of the order_deadline_time string
        // resource.
        String deadline = getResources().getString(R.string.order_deadline_time, dataEntity.getS_time(), dataEntity.getE_time());
        tv_time.setText(deadline);
        String imgUrl = confirmOrderData.getData().getComImage();
        GlideUtils.loadRemoteImage(this, imgUrl, iv_logo);
        tv_discount_price.setText(dataEntity.getPolicy_money() + "");
        payMoney = Double.valueOf(dataEntity.getPolicy_money());
        tv_money.setText("还需支付：¥" + payMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_confirm_ll_detail:
                Intent policyIntent = new Intent();
                policyIntent.setClass(ConfirmOrderActivity.this, MinePolicyDetailActivity.class);
                policyIntent.putExtra("title_name", "订单详情");
                // The detail page receives platform=2 and this order's num_id as query parameters.
                policyIntent.putExtra("link", "https://wap.shop.example/Shop/orderDetail" + "?platform=2&num_id=" + num_id);
                startActivity(policyIntent);
                break;

            case R.id.activity_confirm_btn_import_order:
                // This button only shows a toast; it never starts a request.
                ToastUtils.showShort("请您下载示例App进行投保，感谢您的配合");
                break;

        }
    }

    public void getVipPayData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("access_token", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        // Reads the privilege from confirmOrderData, so this must only run after checkOrder has
        // succeeded.
        orderMap.put("privilege", confirmOrderData.getData().getPrivilege());

        PostRequest vipPayRequest = OkGo.post("https://api.shop.example/Api/V1_4/Shop/vipPay").tag(TAG_TYPE).params(orderMap).isMultipart(true);
        vipPayRequest.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(s);
                    switch (obj.optInt("status")) {
                        case 1000:
                            // On success the policy list opens at tab 0 without order_link_type,
                            // unlike the Alipay path.
                            Intent allIntent = new Intent(ConfirmOrderActivity.this, MinePolicyActivity.class);
                            allIntent.putExtra("mine_policy_position", 0);
                            startActivity(allIntent);
                            ConfirmOrderActivity.this.finish();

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

    public void getAliPayData() {
        Map<String, String> orderMap = new HashMap<>();
        // Alipay sends the enstr from the checkOrder reply, while the WeChat request sends the one
        // stored in UserDb.
        orderMap.put("enstr", confirmOrderData.getData().getEnstr());
        orderMap.put("num_id", num_id);


        PostRequest vipPayRequest = OkGo.post("https://newapi.pay.example/v5_5/AliPay/pay").tag(TAG_TYPE).params(orderMap).isMultipart(true);
        vipPayRequest.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(s);
                    switch (obj.optInt("status")) {
                        case 1000:
                            // 服务端返回的已签名订单信息
                            final String sign = obj.optString("data");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(sign, true);
                                    // payV2 blocks until the user finishes in Alipay, which is why
                                    // it runs on its own thread; true asks the SDK to show its
                                    // loading view.
                                    Log.e("msp", result.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // Sending through mHandler moves the result back to the main
                                    // thread for the UI work in handleMessage.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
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

    // 微信支付
    private void getWxPayData() {
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("enstr", UserDb.getUserEnstr(getApplicationContext()));
        orderMap.put("num_id", num_id);
        PostRequest rechargeRequest = OkGo.post("https://newapi.pay.example/v5_5/WeiXinPay/pay").tag(TAG_TYPE).params(orderMap).isMultipart(true);
        rechargeRequest.execute(new RequestCallback<String>(this, 0) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // 微信回调
                    switch (obj.optInt("status")) {
                        case 1000:
                            // The whole reply is parsed again as TianAnWxBean to get the prepay
                            // fields.
                            TianAnWxBean wxBean = GsonUtils.parseJSON(s, TianAnWxBean.class);
                            // Without the WeChat client only a toast is shown and the prepay data
                            // is dropped.
                            if (isWXAppInstalledAndSupported()) {
                                startWxPay(wxBean);
                            } else {
                                ToastUtils.showShort("请先安装微信客户端");
                            }
                            break;
                        default:
                            // Here data is expected to be an object with a message; if it is not,
                            // getJSONObject throws and the catch below only logs it, so no toast
                            // appears.
                            ToastUtils.showShort(obj.getJSONObject("data").optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors get only the base callback's handling; nothing is logged here.
                super.onError(call, response, e);
            }
        });
    }

    private boolean isWXAppInstalledAndSupported() {
        // Checks only that the WeChat client is installed.
        return api.isWXAppInstalled();
    }

    private void startWxPay(TianAnWxBean wxBean) {

        // The order number and a false member flag are written to UserDb before sendReq, so they
        // are stored by the time control passes to WeChat.
        UserDb.saveOrderNum(getApplicationContext(), num_id);
        UserDb.saveIsMember(getApplicationContext(), false);
        TianAnWxBean.DataBean wxData = wxBean.getData();
        PayReq request = new PayReq();
        request.appId = wxData.getAppid();
        request.partnerId = wxData.getMch_id();
        request.prepayId = wxData.getPrepay_id();
        request.packageValue = wxData.getPackageX();
        request.nonceStr = wxData.getNonce_str();
        // The timestamp is turned into a string because PayReq carries it as text.
        request.timeStamp = wxData.getTimestamp() + "";
        request.sign = wxData.getSign();
        Logger.d("appId---》" + wxData.getAppid());
        Logger.d("partnerId---》" + wxData.getMch_id());
        Logger.d("prepayId---》" + wxData.getPrepay_id());
        Logger.d("packageValue---》" + wxData.getPackageX());
        Logger.d("nonceStr---》" + wxData.getNonce_str());
        Logger.d("timeStamp---》" + wxData.getTimestamp());
        Logger.d("sign---》" + wxData.getSign());
        // Hands the request to WeChat; this class handles no result for it.
        api.sendReq(request);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls are paired so the session for this page is timed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Rounds to two places with pattern 0.00, e.g. 3.456 gives "3.46" and 5 gives "5.00";
     * String.valueOf returns the formatted string as is.
     */
    public String keepTwoDecimals(double money) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String s = df.format(money);//返回的是String类型的
        return String.valueOf(s);
    }
}
