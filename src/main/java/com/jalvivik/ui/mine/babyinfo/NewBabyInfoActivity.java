/*
 * Shows and edits one baby's profile on the server, identified by the "bid" extra. initData posts
 * to the detail endpoint and fills the views, and also keeps the unmasked ID, the avatar path and
 * the relation in fields for later requests. Changes made through the sex popup, the date picker,
 * the name and ID editor screens and a finished avatar upload each call addBabyInfo, which posts
 * the whole current profile in one request and then reloads it through initData. An avatar comes
 * from the camera or the gallery, is shown locally in onActivityResult, uploaded by uploadingImg,
 * and its returned server path is sent with the next update. The title's right-hand button deletes
 * the profile after confirmation and closes the screen on success.
 */
package com.jalvivik.ui.mine.babyinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.jalvivik.R;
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

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说  明：类描述的是: 宝宝信息界面
 */

public class NewBabyInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_birthday_old)
    TextView tv_birthday_old;
    @BindView(R.id.iv_id)
    ImageView iv_id;
    private LoadingLayout loading;
    private PopupCheckedPhotoOrder popupCheckedPhotoOrder;
    private PopupCheckedSex popupCheckedSex;

    private static final String TAG_TYPE = "NewBabyInfoActivity";
    /**
     * Request code for BabyInfoImportNameActivity, matched with result code 111 in
     * onActivityResult.
     */
    private final int RE_CODE = 1234;
    /**
     * Request code for BabyInfoImportIDActivity, also matched with result code 111.
     */
    private final int ID_CODE = 12345;
    /**
     * Shared by the DatePickerListener and the DatePickerDialogMine each time the birthday picker
     * opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Server path of the current avatar. initData sets it from the detail response and a
     * successful upload replaces it; addBabyInfo sends it as "avatar" only when it is not empty.
     */
    private String upLoadSucceedImg = "";
    /**
     * bid comes from the launching intent and is used by every request; relation is copied from
     * the detail response and sent back unchanged by addBabyInfo.
     */
    private String bid, relation;//id
    /**
     * Request code for the camera capture; the gallery picker uses the literal 188 instead.
     */
    private static final int CAMERA_REQUEST_CODE = 104;
    @BindView(R.id.tv_ID)
    TextView tv_ID;
    //身份证号
    private String ID = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_baby_info_new;
    }

    @Override
    protected void initView() {
        //此Activity设置为白底黑字
        StatusBarUtil.StatusBarWhiteBg(this, false);
        //添加右侧Text文字
        setTitle("宝宝信息", "删除")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDoubleBtn deleteBabyInfoDialog = new DialogDoubleBtn(NewBabyInfoActivity.this, null, "您确定要删除信息吗？", "取消", "确定");
                        deleteBabyInfoDialog.show();
                        deleteBabyInfoDialog.setOnDialogDoubleClickNextListener(new DialogDoubleBtn.OnDialogDoubleClickNextListener() {

                            @Override
                            public void OnClickBtnRight(View v) {
                                deleteBabyInfoDialog.dismiss();
                                // Runs only after the user confirms with the right button; the
                                // left button just closes the dialog.
                                deleteBabyInfo(bid);
                            }

                            @Override
                            public void OnClickBtnLeft(View v) {
                                deleteBabyInfoDialog.dismiss();
                            }
                        });
                    }
                });

        // The LoadingLayout created here is the one initData's LoadingCallback receives.
        loading = showLoading();
        loading.setStatus(LoadingLayout.SUCCESS);
        // initData and the update and delete requests all send this value as "bid".
        bid = getIntent().getStringExtra("bid");
        initCheckedPhoto();
        initCheckedSex();
    }


    //设置性别弹窗
    public void initCheckedSex() {
        popupCheckedSex = new PopupCheckedSex(this);
        popupCheckedSex.setOnCheckedClickListener(new PopupCheckedSex.OnCheckedClickListener() {
            @Override
            public void onCheckClick(String sex) {
                // The text has to be set before addBabyInfo runs, because addBabyInfo reads the
                // sex from tvSex, not from the callback argument.
                tvSex.setText(sex);
                addBabyInfo();
            }
        });
    }


    /*************************** 删除宝宝信息 *************************/
    public void deleteBabyInfo(String bid) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(NewBabyInfoActivity.this));
            params.put("platform", "2");
            // The "bid" parameter is left out only when bid is the empty string.
            if (!"".equals(bid)) {
                params.put("bid", bid);
            }


            OkGo.<String>post("https://api.babyinfo.example/Api/V1_4/Baby/del_baby_file")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)

                    .execute(new RequestCallback<String>(NewBabyInfoActivity.this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                // Status 1000 is treated as success; any other status shows the
                                // server's data.message.
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        //请求成功时
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                        // Closes the screen after a successful delete, since the
                                        // profile it shows no longer exists.
                                        finish();
                                        break;
                                    default:
                                        //请求失败时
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


    public void initCheckedPhoto() {
        popupCheckedPhotoOrder = new PopupCheckedPhotoOrder(this);
        popupCheckedPhotoOrder.setOnCheckedClickListener(new PopupCheckedPhotoOrder.OnCheckedClickListener() {
            @Override
            public void OnPickByTake() {
                // Both storage write and camera permissions are requested, because the capture is
                // written to a file in the Download folder.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                //6.0申请照相机权限读写自己内存卡权限
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        //申请监听成功时干的事
                        Camera();
                    }
                }, R.string.photo_permission, perms);
                // The popup is closed straight after the permission request, whatever its outcome;
                // Camera closes it again.
                popupCheckedPhotoOrder.dismiss();

            }

            @Override
            public void OnPickBySelect() {
                // Opens the gallery for a single compressed image; the result comes back to
                // onActivityResult with request code 188, which reads the compressed path.
                PictureSelector.create(NewBabyInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(1)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .compressGrade(3)// luban压缩档次
                        .isCamera(false)// 是否显示拍照按钮
                        .compress(true)// 是否压缩
                        .compressMode(2)//系统自带 or 鲁班压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(true)// 是否显示gif图片
                        .openClickSound(false)// 是否开启点击声音
                        .forResult(188);

                popupCheckedPhotoOrder.dismiss();
            }
        });
    }


    /**
     * Download folder on external storage, used both for the raw capture file and for the second
     * file written in onActivityResult.
     */
    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download" + File.separator;
    /**
     * File the camera app writes into; it must still hold the last capture target when
     * onActivityResult reads it back.
     */
    File mCameraFile = null;

    /*****************************拍摄新照片*************************************/
    public void Camera() {

        popupCheckedPhotoOrder.dismiss();

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Creates an empty file named with the current millisecond timestamp followed by
        // "IMAGE_FILE_NAME.jpg" so each capture gets its own file.
        mCameraFile = makeFilePath(path, System.currentTimeMillis() + "IMAGE_FILE_NAME.jpg");
        //判断Android版本是否大于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(this, "com.jalvivik.fileprovider", mCameraFile);
            //authority参数需要和AndroidManifest.xml中android:authorities属性保持一致
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            //给目的应用临时赋予权限
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Before Android 7.0 a plain file URI for the same file is accepted.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }


    /**
     * Makes sure the directory exists, creates the file if it is not there yet and returns it;
     * errors are printed, not thrown to the caller.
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
     * mkdir creates only the last directory level, so the parent of filePath must already exist.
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
     * Dispatches taps on the avatar, sex, name, birthday and ID rows.
     */
    @OnClick({R.id.iv_head, R.id.item_mine_setting_ll_sex, R.id.ll_name, R.id.ll_bir, R.id.ll_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_head:
                //选择宝宝头像弹框
                popupCheckedPhotoOrder.showAtLocation(tvBirthday, Gravity.NO_GRAVITY, 0, 0);
                break;

            case R.id.item_mine_setting_ll_sex:
                //宝宝性别弹框
                popupCheckedSex.showAtLocation(tvSex, Gravity.NO_GRAVITY, 0, 0);
                break;

            case R.id.ll_name:
                Intent intent = new Intent(NewBabyInfoActivity.this, BabyInfoImportNameActivity.class);
                // Passes the current name so the editor opens pre-filled; the edited name returns
                // with result code 111 under RE_CODE.
                intent.putExtra("name", tvName.getText().toString().trim());
                startActivityForResult(intent, RE_CODE);
                break;

            case R.id.ll_bir:
                // addBabyInfo reads the birthday from tvBirthday, the same view handed to this
                // listener, so the update sends the date just picked.
                DatePickerListener datePickerListener = new DatePickerListener(calendar, tvBirthday);
                datePickerListener.setOnDateChangeListener(new DatePickerListener.OnDateChangeListener() {
                    @Override
                    public void onDateChange() {
                        addBabyInfo();
                    }
                });
                DatePickerDialogMine dialog = new DatePickerDialogMine(NewBabyInfoActivity.this, datePickerListener, calendar);
                dialog.setMaxDate(Calendar.DAY_OF_YEAR, 0);
                dialog.show();
                break;

            case R.id.ll_id:
                // The ID editor opens only while no ID is stored, so the extra it receives is
                // always empty; once an ID exists, tapping this row does nothing.
                if (ID.equals("")) {
                    Intent intent1 = new Intent(NewBabyInfoActivity.this, BabyInfoImportIDActivity.class);
                    intent1.putExtra("id", ID);
                    startActivityForResult(intent1, ID_CODE);
                }


                break;
        }
    }


    /*************************换头像成功之后 修改宝宝信息 ***************************/
    public void addBabyInfo() {
        // Every call sends a full snapshot built from the fields and the visible texts, so a
        // change to one item also resends all the others.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(NewBabyInfoActivity.this));
            params.put("platform", "2");
            if (!"".equals(bid)) {
                params.put("bid", bid);
            }
            if (!"".equals(upLoadSucceedImg)) {
                //头像
                params.put("avatar", upLoadSucceedImg);
            }
            //身份证号
            params.put("identity", ID);
            //关系
            params.put("relation", relation);
            //宝宝名
            params.put("name", tvName.getText().toString().trim());
            params.put("birth", tvBirthday.getText().toString().trim());
            //性别
            if ("男".equals(tvSex.getText().toString().trim())) {
                params.put("sex", "1");
            } else {
                params.put("sex", "2");
            }

            OkGo.<String>post("https://api.babyinfo.example/Api/V1_4/Baby/update_baby_info")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)

                    .execute(new RequestCallback<String>(NewBabyInfoActivity.this, 0) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        //请求成功时
                                        ToastUtils.showShort(obj.optJSONObject("data").optString("message"));
                                        // Success and failure both reload the detail, so the
                                        // screen shows what the server now holds and not just the
                                        // local edit.
                                        initData();
                                        break;
                                    default:
                                        //请求失败时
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

    /*************************获取PHOTO返回的结果 ***************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results arrive with RESULT_OK; the name and ID editors return 111
        // instead and are handled in the branches below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Passes the captured file and a new target path to
                    // BitmapUtils.saveBitmapToFile and uses the path it returns both for the
                    // preview and for the upload.
                    String path1 = System.currentTimeMillis() + "PHOTO_FILE_NAME.jpg";
                    makeFilePath(path, path1);
                    String path2 = BitmapUtils.saveBitmapToFile(mCameraFile, path + path1);

                    // Loads the new picture into ivHead as a circle through a Runnable posted to
                    // the view.
                    ivHead.post(new Runnable() {
                        @Override
                        public void run() {
                            RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                                    .with(NewBabyInfoActivity.this)
                                    .asBitmap()
                                    .load(new File(path2))
                                    .error(R.mipmap.ic_default_error)
                                    .fallback(R.mipmap.ic_default_error)
                                    .centerInside();
                            RequestOptions requestOptions = new RequestOptions();
                            //为图片设置成为圆形的
                            requestOptions.transform(new CircleTransform(NewBabyInfoActivity.this));
                            bitmapRequestBuilder
                                    .apply(requestOptions)
                                    .into(ivHead);
                        }
                    });
                    //上传宝宝头像
                    uploadingImg(path2);

                    break;
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Logger.e("onActivityResult:" + selectList.size());
                    RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                            .with(this)
                            .asBitmap()
                            .load(new File(selectList.get(0).getCompressPath()))
                            .error(R.mipmap.ic_default_error)
                            .fallback(R.mipmap.ic_default_error)
                            .centerInside();
                    RequestOptions requestOptions = new RequestOptions();
                    //为图片设置成为圆形的
                    requestOptions.transform(new CircleTransform(this));
                    bitmapRequestBuilder
                            .apply(requestOptions)
                            .into(ivHead);
                    //上传宝宝头像
                    uploadingImg(selectList.get(0).getCompressPath());
                    break;
            }
        } else if (resultCode == 111 && requestCode == RE_CODE) {
            // The name is written to tvName before addBabyInfo runs, because addBabyInfo reads the
            // name from that view.
            tvName.setText(data.getStringExtra("name"));
            addBabyInfo();
        } else if (resultCode == 111 && requestCode == ID_CODE) {
            // The full ID is stored in the field first, so addBabyInfo sends it as "identity".
            ID = data.getStringExtra("id");
            addBabyInfo();
        }
    }


    /**
     * 上传宝宝头像
     */

    private void uploadingImg(String path) {
        //获取用户凭证
        final String enstr = UserDb.getUserEnstr(this);
//上传图片
        File file = new File(path);
        OkGo.<String>post("https://api.babyinfo.example/Api/V1_4/Baby/upload")
                .tag(TAG_TYPE)
                .params("access_token", enstr)
                .params("headimgurl", file)
                .isMultipart(true)

                .execute(new RequestCallback<String>(NewBabyInfoActivity.this, 0) {
                    @Override
                    public void onSuccess(String responseData, Call call, Response response) {
                        try {
                            JSONObject obj = new JSONObject(responseData);
                            switch (obj.optInt("status")) {
                                case 1000:
                                    //请求成功时
                                    upLoadSucceedImg = obj.optJSONObject("data").optString("path");
                                    addBabyInfo();
                                    break;
                                default:
                                    //请求失败时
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

        /*************************宝宝详情展示 ***************************/
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserDb.getUserEnstr(NewBabyInfoActivity.this));
            params.put("platform", "2");
            params.put("bid", bid);

            //发起网络请求
            OkGo.<String>post("https://api.babyinfo.example/Api/V1_4/Baby/baby_detail")
                    .tag(TAG_TYPE)
                    .params(params)
                    .isMultipart(true)

                    .execute(new LoadingCallback<String>(loading, null) {
                        @Override
                        public void onSuccess(String responseData, Call call, Response response) {
                            try {
                                JSONObject obj = new JSONObject(responseData);
                                switch (obj.optInt("status")) {
                                    case 1000:
                                        //请求成功时
                                        if (!responseData.equals("")) {
                                            MineBabyInfoDetailData mineBabyInfoData = GsonUtils.parseJSON(responseData, MineBabyInfoDetailData.class);
                                            MineBabyInfoDetailData.DataBean dataBean = mineBabyInfoData.getData();
                                            //宝宝头像的展示
                                            if (!dataBean.getBaby_avatar().equals("")) {
                                                GlideUtils.loadCircleImage(NewBabyInfoActivity.this, dataBean.getBaby_avatar(), ivHead);
                                            } else {
                                                GlideUtils.loadLocalImage(NewBabyInfoActivity.this, R.drawable.ic_baby_head, ivHead);
                                            }
                                            // Keeps the server's current avatar so later updates
                                            // resend it instead of dropping it.
                                            upLoadSucceedImg = dataBean.getBaby_avatar();
                                            //宝宝年龄
                                            tv_time.setText(dataBean.getAge());
                                            //宝宝昵称
                                            tvName.setText(dataBean.getBaby_name());
                                            //宝宝性别
                                            if ("1".equals(dataBean.getBaby_sex())) {
                                                tvSex.setText("男");
                                            } else {
                                                tvSex.setText("女");
                                            }
                                            tvBirthday.setText(dataBean.getBirth_day());
                                            // Lunar date and constellation are shown on two lines
                                            // of the same view.
                                            tv_birthday_old.setText(dataBean.getLunar() + "\n" + dataBean.getConstellation());
                                            //身份证号
                                            String id = dataBean.getIdentity_num();
                                            // The full number is stored before masking, because
                                            // addBabyInfo and the ID row both check this field.
                                            ID = id;
                                            int idLength = id.length();
                                            // With no ID, the row shows the "未填写" placeholder in
                                            // the secondary text color and iv_id stays visible,
                                            // matching the click handler that opens the editor
                                            // only in this case.
                                            if (idLength == 0) {
                                                tv_ID.setText("未填写");
                                                iv_id.setVisibility(View.VISIBLE);
                                                tv_ID.setTextColor(getResources().getColor(R.color.color_text2));
                                            } else {
                                                tv_ID.setTextColor(getResources().getColor(R.color.color_text1));
                                                iv_id.setVisibility(View.INVISIBLE);
                                                String str = "";
                                                // Builds one star per character beyond eight; for an
                                                // 18-character ID that is 10 stars, giving the first
                                                // 4 characters, 10 stars and the last 4 characters,
                                                // 18 in all.
                                                for (int i = 0; i < idLength - 8; i++) {
                                                    str += "*";

                                                }

                                                // IDs of 8 characters or fewer are shown unmasked,
                                                // since the loop above adds no stars for them.
                                                tv_ID.setText(idLength > 8 ? id.substring(0, 4) + str + id.substring(idLength - 4) : id);

                                            }

                                            //宝宝与父亲或者母亲的关系
                                            relation = dataBean.getRelation();
                                        }

                                        break;
                                    default:
                                        //请求失败时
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
