/*
 * Carries two int values, named for decrypted-audio done and error, with plain getters and
 * setters; nothing here reads or checks them.
 */
package com.bramelia.android.audio.Model;

public class MessageEvent {

    private int DECRYPTED_AUDIO_DONE;
    private int DECRYPTED_AUDIO_ERROR;

    /**
     * Both values are set together here, and either can be changed later through its setter.
     */
    public MessageEvent(int DECRYPTED_AUDIO_DONE, int DECRYPTED_AUDIO_ERROR) {
        this.DECRYPTED_AUDIO_DONE = DECRYPTED_AUDIO_DONE;
        this.DECRYPTED_AUDIO_ERROR = DECRYPTED_AUDIO_ERROR;
    }

    public int getDECRYPTED_AUDIO_DONE() {
        return DECRYPTED_AUDIO_DONE;
    }

    public void setDECRYPTED_AUDIO_DONE(int DECRYPTED_AUDIO_DONE) {
        this.DECRYPTED_AUDIO_DONE = DECRYPTED_AUDIO_DONE;
    }

    public int getDECRYPTED_AUDIO_ERROR() {
        return DECRYPTED_AUDIO_ERROR;
    }

    public void setDECRYPTED_AUDIO_ERROR(int DECRYPTED_AUDIO_ERROR) {
        this.DECRYPTED_AUDIO_ERROR = DECRYPTED_AUDIO_ERROR;
    }
}
