// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app offers, each with the
// label the share board shows and the Android package that must be installed to share there (none
// for SMS, which goes to whatever app handles an "smsto:" intent).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    SMS("短信", null);

    private final String label;
    private final String packageName;

    SHARE_MEDIA(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
