/*
 * Carries a third-party login's user id, nickname, avatar URL and login type across screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four strings in the same
 * order (userId, nickName, headImgUrl, loginType), or values land in the wrong fields.
 */
package com.jalvivik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方（微信/QQ）登录用户数据，登录页传给绑定手机页
 */
public class OtherLoginUserData implements Parcelable {

    private String userId;
    private String nickName;
    private String headImgUrl;
    // 微信 / QQ
    private String loginType;

    public OtherLoginUserData(String userId, String nickName, String headImgUrl, String loginType) {
        this.userId = userId;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.loginType = loginType;
    }

    protected OtherLoginUserData(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        headImgUrl = in.readString();
        loginType = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The only setter, so userId alone can change after construction.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
        dest.writeString(loginType);
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object, so it must stay
     * public static under that name.
     */
    public static final Creator<OtherLoginUserData> CREATOR = new Creator<OtherLoginUserData>() {
        @Override
        public OtherLoginUserData createFromParcel(Parcel in) {
            return new OtherLoginUserData(in);
        }

        @Override
        public OtherLoginUserData[] newArray(int size) {
            return new OtherLoginUserData[size];
        }
    };
}
