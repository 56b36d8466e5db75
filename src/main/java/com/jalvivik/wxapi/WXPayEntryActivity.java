/*
 * Receives the WeChat SDK's callbacks through handleIntent, both when the activity is created and
 * when a new intent reaches a running instance. It closes itself after every response. Only a pay
 * response that arrives while the saved course-payment flag is on is acted on: the flag is cleared
 * and a static field of the course screen records whether payment succeeded.
 */
package com.jalvivik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvivik.db.UserDb;
import com.jalvivik.ui.advisory.AdvisoryDetailActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：课程微信支付（已存 IsAdvisory_Weix）成功后，课程页回到前台时重新加载，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && UserDb.getIsAdvisory_Weix(this)) {
            // Cleared first, so a later pay response is not taken for a course payment.
            UserDb.saveIsAdvisory_Weix(this, false);
            AdvisoryDetailActivity.is_weixin_pay = resp.errCode == BaseResp.ErrCode.ERR_OK;
        }
        finish();
    }
}
