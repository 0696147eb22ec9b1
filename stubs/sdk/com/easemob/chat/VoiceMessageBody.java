// Stand-in for the Easemob chat SDK's VoiceMessageBody: a voice message's audio file and length in
// seconds.
package com.easemob.chat;

import java.io.File;

/**
 * Has no getters, unlike the SDK's class.
 */
public class VoiceMessageBody extends MessageBody {
    private final File file;
    private final int length;

    public VoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }
}
