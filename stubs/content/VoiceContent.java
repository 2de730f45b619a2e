// Stand-in for the chat SDK (IM Plus, vendor code not available): a voice part (a recorded file and its length).
package content;

public class VoiceContent extends TransferContent {

    private int duration;

    public void setDuration(int durationMs) {
        this.duration = durationMs;
    }

    public int getDuration() {
        return duration;
    }
}
