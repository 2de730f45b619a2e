package com.evsavel.starpoker.ui.pokertable;

import app.events.VoiceListener;
import app.model.VoiceMessage;

/**
 * Lowers table sound volume to 0.75 while a voice message plays and restores it to 1.0 when
 * playback completes, stops or fails.
 */
class VoicePlayListener implements VoiceListener {
   private static final float FULL_LEVEL = 1.0F;
   private static final float DIM_LEVEL = 0.75F;
   final TableController table;

   VoicePlayListener(TableController table) {
      this.table = table;
   }

   @Override
   public void onPrepared(VoiceMessage message) {
      this.table.currentVoice = message;
      this.table.showVoiceBubble();
      this.table.soundPlayer.setVolumeScale(DIM_LEVEL);
   }

   @Override
   public void onComplete(VoiceMessage message) {
      // A completion for a message that is no longer current is ignored, so it cannot stop the
      // newer playback or restore the volume.
      if(this.table.currentVoice == message) {
         this.table.stopVoicePlayback();
         this.table.playNextVoice();
         this.table.soundPlayer.setVolumeScale(FULL_LEVEL);
      }
   }

   @Override
   public void onStop(VoiceMessage message) {
      // Stop and error restore the volume whatever message they concern.
      this.table.soundPlayer.setVolumeScale(FULL_LEVEL);
   }

   @Override
   public void onError(VoiceMessage message) {
      this.table.soundPlayer.setVolumeScale(FULL_LEVEL);
   }
}
