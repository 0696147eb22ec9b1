// Stand-in for the Xiaomi push SDK's MiPushMessage: a received push message, which holds its content
// (for the app's push screen, a URL to open).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
