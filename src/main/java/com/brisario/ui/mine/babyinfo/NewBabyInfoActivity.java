/*
 * Shows and edits one baby profile, chosen by the "bid" extra. initData fetches the detail, fills
 * the views and keeps the avatar path, identity number and relation in fields. Each edit (sex
 * popup, date picker, name and ID screens, new avatar) ends in addBabyInfo, which posts the
 * current view texts plus those fields and then reloads through initData. A new avatar is uploaded
 * first, and the server path it returns is what addBabyInfo sends. Results come back through
 * onActivityResult: 188 for the gallery, CAMERA_REQUEST_CODE for the camera, and RE_CODE or
 * ID_CODE paired with result code 111.
 */
package com.brisario.ui.mine.babyinfo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisario.R;
import com.jalvivik.db.UserDb;
import com.jalvivik.model.MineBabyInfoDetailData;
import com.jalvivik.ui.base.BaseActivity;
import com.jalvivik.utils.StatusBarUtil;
import com.jalvivik.utils.ToastUtils;
import com.jalvivik.utils.glide.CircleTransform;
import com.jalvivik.utils.glide.GlideApp;
import com.jalvivik.utils.glide.GlideUtils;
import com.jalvivik.utils.http.GsonUtils;
import com.jalvivik.utils.http.LoadingCallback;
import com.jalvivik.utils.http.RequestCallback;
import com.jalvivik.utils.BitmapUtils;
import com.jalvivik.view.LoadingLayout;
import com.jalvivik.view.PopupCheckedPhotoOrder;
import com.jalvivik.view.PopupCheckedSex;
import com.jalvivik.view.dialog.DatePickerDialogMine;
import com.jalvivik.view.dialog.DatePickerListener;
import com.jalvivik.view.dialog.DialogDoubleBtn;
import com.jalvivik.ui.mine.babyinfo.BabyInfoImportIDActivity;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBabyInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_ID)
    TextView tv_ID;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.iv_id)
    ImageView iv_id;
    @BindView(R.id.tv_birthday_old)
    TextView tv_birthday_old;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Shared by the date listener and the dialog, so the last picked date is kept between
     * openings.
     */
    private Calendar calendar = Calendar.getInstance();
    private PopupCheckedPhotoOrder popupCheckedPhotoOrder;
    private PopupCheckedSex popupCheckedSex;
    private LoadingLayout loading;
    /**
     * Null when the extra is absent; initData sends it as it is.
     */
    private String bid;
    /**
     * Set only by initData and sent back unchanged by addBabyInfo, so it is null until a detail
     * load succeeds.
     */
    private String relation;
    private static final int CAMERA_REQUEST_CODE = 104;
    private static final String TAG_TYPE = "NewBabyInfoActivity";
    /**
     * Server path of the avatar. While it is empty, addBabyInfo leaves out "avatar". initData and
     * uploadingImg both overwrite it.
     */
    private String upLoadSucceedImg="";
    /**
     * Request code for the name screen; its result is accepted only with result code 111.
     */
    private final int RE_CODE = 1234;
    /**
     * Request code for the ID screen, also paired with result code 111.
     */
    private final int ID_CODE = 12345;
    /**
     * Raw identity number, with empty meaning none on record. It decides whether tapping the ID
     * row opens the ID screen.
     */
    private String ID = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_baby_info_new;
    }

    @Override
    protected void initView() {
        StatusBarUtil.StatusBarWhiteBg(this, false);
        // setTitle returns the right-hand "删除" view. Its click opens a confirmation dialog, and
        // only the right button goes on to delete.
        setTitle("宝宝信息", "删除").setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                DialogDoubleBtn deleteBabyInfoDialog = new DialogDoubleBtn(NewBabyInfoActivity.this, null, "您确定要删除信息吗？", "取消", "确定");
                deleteBabyInfoDialog.show();
                deleteBabyInfoDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {
                    @Override
                    public void OnClickBtnRight(View v) {
                        deleteBabyInfoDialog.dismiss();
                        deleteBabyInfo(bid);
                    }

                    @Override
                    public void OnClickBtnLeft(View view) {
                        deleteBabyInfoDialog.dismiss();
                    }
                });
            }
        });
        // The status starts as SUCCESS, so the content is shown at once instead of a loading
        // state.
        loading = showLoading();
        // 加载中状态
        loading.setStatus(LoadingLayout.SUCCESS);
        // initData sends this bid as it is, while addBabyInfo and deleteBabyInfo leave out an
        // empty one.
        bid = getIntent().getStringExtra("bid");
        // Both popups are built once here. onViewClicked only shows them, so they must exist
        // before any row is tapped.
        initCheckedPhoto();
        initCheckedSex();

    }

    //弹出方式选择(性别选择)
    public void initCheckedSex() {

        popupCheckedSex = new PopupCheckedSex(this);
        popupCheckedSex.setOnCheckedClickListener(new PopupCheckedSex.OnCheckedClickListener() {
            @Override
            public void onCheckClick(String str) {

                // The text is set before saving because addBabyInfo reads sex from tvSex.
                tvSex.setText(str);
                addBabyInfo();
            }
        });
    }


    /**
     * Posts the bid to del_baby_file. Status 1000 toasts the server message and closes the screen;
     * any other status only toasts.
     */
    public void deleteBabyInfo(String bid) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(this));
            params.put("platform", "2");
            // A null bid also passes this test, because "".equals(null) is false.
            if (!"".equals(bid)) {
                params.put("bid", bid);
            }

            OkGo.post("https://api.babyapp.example/Api/V1_4/Baby/del_baby_file")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                final JSONObject obj = new JSONObject(responseData);
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        //成功不需要处理data的值直接toast提示即可
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                        finish();
                                        break;
                                    default:
                                        // getJSONObject throws JSONException when "data" is
                                        // absent, and the catch below only prints it.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出方式选择(照片选择)
    public void initCheckedPhoto() {
        popupCheckedPhotoOrder = new PopupCheckedPhotoOrder(this);

        popupCheckedPhotoOrder.setOnCheckedClickListener(new PopupCheckedPhotoOrder.OnCheckedClickListener() {
            @Override
            public void OnPickByTake() {
                //实现android6.0运行时权限检测处理
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        //版本适配和6.0以上需要创建读写权限
                        Camera();
                    }
                }, R.string.photo_permission, perms);

                // Dismissed right after the check starts, whether or not permission is granted.
                popupCheckedPhotoOrder.dismiss();


            }

            @Override
            public void OnPickBySelect() {
                //选择照片的实现（单选，鲁班压缩，请求码188）
                PictureSelector.create(NewBabyInfoActivity.this).openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .imageSpanCount(4)
                        .selectionMode(1)
                        .previewImage(true)
                        .compressGrade(3)
                        .isCamera(false)
                        .compress(true)
                        .compressMode(2)
                        .glideOverride(160, 160)
                        .isGif(true)
                        .openClickSound(false)
                        .forResult(188);
                popupCheckedPhotoOrder.dismiss();
            }
        });
    }

    /**
     * 打开相机拍照
     */
    public void Camera() {
        // Also dismissed here, because Camera can run later from the permission callback.
        popupCheckedPhotoOrder.dismiss();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is a millisecond count followed by a fixed text, for example
        // 123IMAGE_FILE_NAME.jpg, inside path.
        mCameraFile = makeFilePath(path, System.currentTimeMillis() + "IMAGE_FILE_NAME" + ".jpg");
        ////判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            // The authority string must match a FileProvider the app declares for this folder, or
            // getUriForFile throws.
            Uri uriForFile = FileProvider.getUriForFile(NewBabyInfoActivity.this, "com.brisario.fileprovider", mCameraFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        }
        // The capture lands in mCameraFile, and onActivityResult picks it up under this request
        // code.
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

    }

    /**
     * Camera target, kept between Camera and the result callback. It is null before the first
     * capture.
     */
    File mCameraFile;

    /**
     * 创建File对象用于存储拍照的图片
     */
    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * makeRootDirectory
     *
     * @param filePath 生成文件路径
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Ends with a separator so file names can be appended directly.
     */
    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download" + File.separator;


    @OnClick({R.id.iv_head, R.id.item_mine_setting_ll_sex, R.id.ll_name, R.id.ll_bir, R.id.ll_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // When the popup is a PopupWindow it is shown through VdsAgent; otherwise
                // showAtLocation is called directly. In both cases it is anchored at offset 0,0.
                if (!(popupCheckedPhotoOrder instanceof PopupWindow)) {
                    popupCheckedPhotoOrder.showAtLocation(tvBirthday, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) popupCheckedPhotoOrder, tvBirthday, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
            case R.id.item_mine_setting_ll_sex:
                if (!(popupCheckedSex instanceof PopupWindow)) {
                    popupCheckedSex.showAtLocation(tvSex, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) popupCheckedSex, tvSex, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
            case R.id.ll_name:
                //修改姓名
                Intent intent = new Intent(NewBabyInfoActivity.this, BabyInfoImportNameActivity.class);
                // The current name is passed so the edit screen can prefill it.
                intent.putExtra("name", tvName.getText().toString().trim());
                startActivityForResult(intent, RE_CODE);
                break;
            case R.id.ll_bir:

                // Built with calendar and tvBirthday. The change callback saves at once, and
                // addBabyInfo reads the birth date from tvBirthday's text.
                DatePickerListener datePickerListener = new DatePickerListener(calendar, tvBirthday);
                datePickerListener.setOnDateChangeListener(new DatePickerListener.OnDateChangeListener() {
                    @Override
                    public void onDateChange() {
                        addBabyInfo();
                    }
                });
                DatePickerDialogMine dialog = new DatePickerDialogMine(this, datePickerListener, calendar);
                dialog.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                dialog.show();
                break;
            case R.id.ll_id:
                // Opens only while no identity number is stored. Once initData loads a non-empty
                // one, the tap does nothing and the arrow is hidden.
                if (ID.equals("")) {
                    //修改身份证
                    Intent intent1 = new Intent(NewBabyInfoActivity.this, BabyInfoImportIDActivity.class);
                    intent1.putExtra("id", ID);
                    startActivityForResult(intent1, ID_CODE);
                }
                break;
        }
    }

    /**
     * Resends the whole profile on every edit, not just the changed value. Name, birth date and
     * sex come from the views, and avatar, identity and relation from the fields. Any parsed
     * response leads to initData, so the screen returns to the server state even when the update
     * is refused.
     */
    public void addBabyInfo() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(this));
            params.put("platform", "2");
            if (!"".equals(bid)) {
                params.put("bid", bid);
            }
            if (!"".equals(upLoadSucceedImg)) {
                params.put("avatar", upLoadSucceedImg);
            }
            // Unlike bid and avatar, identity is sent even when it is empty.
            params.put("identity", ID);
            params.put("relation", relation);
            params.put("name", tvName.getText().toString().trim());
            params.put("birth", tvBirthday.getText().toString().trim());

            // Any other text, including an empty view before data loads, is sent as "2". initData
            // uses the same 1/2 mapping.
            if ("男".equals(tvSex.getText().toString().trim())) {
                params.put("sex", "1");
            } else {
                params.put("sex", "2");
            }
            OkGo.post("https://api.babyapp.example/Api/V1_4/Baby/update_baby_info")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new RequestCallback<String>(NewBabyInfoActivity.this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                final JSONObject obj = new JSONObject(responseData);
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        //成功不需要处理data的值直接toast提示即可
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                        initData();
                                        break;
                                    default:
                                        // The message is shown only when a "data" object came
                                        // back, but the reload below runs either way.
                                        if (obj.optJSONObject("data") != null) {
                                            ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                        }
                                        initData();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery and camera results arrive as RESULT_OK. The name and ID screens return
        // 111 and are handled after this block.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Logger.e("onActivityResult:" + selectList.size());

                    GlideApp.with(this)
                            .asBitmap()
                            .load(new File(selectList.get(0).getCompressPath()))
                            .error(R.mipmap.ic_default_error)
                            .fallback(R.mipmap.ic_default_error)
                            .centerInside()
                            .apply(new RequestOptions().transform(new CircleTransform(this)))
                            .into(ivHead);
                    // The upload starts without waiting for the preview load.
                    uploadingImg(selectList.get(0).getCompressPath());
                    break;
                case CAMERA_REQUEST_CODE:
                    // A second timestamped file is created as the target for saveBitmapToFile. Its
                    // returned path, not mCameraFile, is what gets shown and uploaded.
                    final String path1 = System.currentTimeMillis() + "PHOTO_FILE_NAME" + ".jpg";
                    makeFilePath(path, path1);
                    final String photoPath = BitmapUtils.saveBitmapToFile(mCameraFile, path + path1);
                    // Posted to ivHead's message queue, so the load runs on the UI thread after
                    // this callback returns.
                    ivHead.post(new Runnable() {
                        @Override
                        public void run() {
                            GlideApp.with(NewBabyInfoActivity.this)
                                    .asBitmap()
                                    .load(new File(photoPath))
                                    .error(R.mipmap.ic_default_error)
                                    .fallback(R.mipmap.ic_default_error)
                                    .centerInside()
                                    .apply(new RequestOptions().transform(new CircleTransform(NewBabyInfoActivity.this)))
                                    .into(ivHead);
                        }
                    });
                    uploadingImg(photoPath);
                    break;

            }
        }
        // Result code 111 comes only from the edit screens, and the request code tells the name
        // result from the ID result.
        if (resultCode == 111 && requestCode == RE_CODE) {
            tvName.setText(data.getStringExtra("name"));
            addBabyInfo();
        } else if (resultCode == 111 && requestCode == ID_CODE) {
            // The stored ID is replaced by the returned value and saved at once.
            ID = data.getStringExtra("id");
            addBabyInfo();
        }
    }


    /**
     * uploadingImg
     *
     * @param path 上传图片路径
     */
    private void uploadingImg(String path) {
        String token = UserDb.getUserEnstr(NewBabyInfoActivity.this);
        File file = new File(path);
        OkGo.post("https://api.babyapp.example/Api/V1_4/Baby/upload")
                .tag(TAG_TYPE)
                .params("access_token", token)
                .params("headimgurl", file)
                .isMultipart(true)
                .execute(new RequestCallback<String>(this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {


                        try {
                            final JSONObject obj = new JSONObject(responseData);

                            switch (obj.optInt("status")) {
                                case 1000:

                                    upLoadSucceedImg = obj.optJSONObject("data").optString("path");
                                    addBabyInfo();
                                    break;
                                default:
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

    @Override
    protected void initData() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(this));
            params.put("platform", "2");
            params.put("bid", bid);

            OkGo.post("https://api.babyapp.example/Api/V1_4/Baby/baby_detail")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)
                    .execute(new LoadingCallback<String>(loading, null) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {


                            try {
                                final JSONObject obj = new JSONObject(responseData);

                                switch (obj.optInt("status")) {
                                    case 1000:
                                        if (responseData.equals("")) {
                                            return;
                                        }
                                        //返回的json中data值都不一样，都需要封装成自己定义的类进行接收！
                                        MineBabyInfoDetailData mineBabyInfoData = GsonUtils.parseJSON(responseData, MineBabyInfoDetailData.class);
                                        MineBabyInfoDetailData.DataBean dataBean = mineBabyInfoData.getData();

                                        // An empty avatar path falls back to the bundled default
                                        // head image.
                                        if (!dataBean.getBaby_avatar().equals("")) {
                                            GlideUtils.loadCircleImage(NewBabyInfoActivity.this, dataBean.getBaby_avatar(), ivHead);
                                        } else {
                                            GlideUtils.loadLocalImage(NewBabyInfoActivity.this, R.drawable.ic_baby_head, ivHead);
                                        }
                                        //赋值做为传参
                                        upLoadSucceedImg = dataBean.getBaby_avatar();
                                        tv_time.setText(dataBean.getAge());
                                        tvName.setText(dataBean.getBaby_name());
                                        if ("1".equals(dataBean.getBaby_sex())) {
                                            tvSex.setText("男");
                                        } else {
                                            tvSex.setText("女");
                                        }
                                        tvBirthday.setText(dataBean.getBirth_day());
                                        // Lunar date and constellation are shown on two lines.
                                        tv_birthday_old.setText(dataBean.getLunar() + "\n" + dataBean.getConstellation());

                                        //身份证
                                        String id = dataBean.getIdentity_num();
                                        // The raw number is kept in ID for saving, while the view
                                        // shows a masked form.
                                        ID = id;
                                        int idLength = id.length();
                                        if (idLength == 0) {
                                            tv_ID.setText("未填写");
                                            //显示箭头
                                            iv_id.setVisibility(View.VISIBLE);
                                            tv_ID.setTextColor(getResources().getColor(R.color.color_text2));
                                        } else {

                                            tv_ID.setTextColor(getResources().getColor(R.color.color_text1));
                                            //隐藏箭头
                                            iv_id.setVisibility(View.INVISIBLE);
                                            //隐藏身份证
                                            String str = "";

                                            // Builds one star for each character beyond 8. For an
                                            // 18-character number this gives 10 stars, shown as
                                            // the first 4 characters, 10 stars and the last 4.
                                            // Numbers of 8 characters or fewer are shown in full.
                                            for (int i = 0; i < idLength - 8; i++) {
                                                str += '*';
                                            }
                                            tv_ID.setText(idLength > 8 ? id.substring(0, 4) + str + id.substring(idLength - 4) : id);
                                        }

                                        // Stored only so that addBabyInfo can send it back
                                        // unchanged.
                                        relation = dataBean.getRelation();

                                        break;
                                    default:
                                        // A missing "data" object throws JSONException here, which
                                        // is caught below.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
