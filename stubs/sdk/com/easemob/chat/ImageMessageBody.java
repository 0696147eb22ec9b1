// Stand-in for the Easemob chat SDK's ImageMessageBody: an image message's content (the image itself
// is not kept by this stand-in).
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
    public ImageMessageBody() {
    }
}
