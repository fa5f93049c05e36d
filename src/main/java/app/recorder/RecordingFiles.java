package app.recorder;

import app.media.SessionCallbacks;

import java.io.File;

public final class RecordingFiles implements K2.CompressionListener {
   public final File primaryFile;
   public final File tempFile;
   public final SessionCallbacks callback;
   public final String uuid;
   public final ClickDispatcher config;
   public final File metaFile;

   public RecordingFiles(
      File primaryFile, File tempFile, SessionCallbacks callback, String uuid, ClickDispatcher config, File metaFile
   ) {
      this.primaryFile = primaryFile;
      this.tempFile = tempFile;
      this.callback = callback;
      this.uuid = uuid;
      this.config = config;
      this.metaFile = metaFile;
   }

   // Deletes the recording's files and passes the uuid on to the callback.
   public final void cleanUp(int id, String message) {
      Object[] args = new Object[0];
      M4.n_2.k(args);
      if (this.primaryFile.exists()) {
         this.primaryFile.delete();
      }

      if (this.tempFile.exists()) {
         this.tempFile.delete();
      }

      this.callback.dispatch(this.uuid);
   }

   @Override
   public void onStart(int index) {
   }

   // Progress goes to the compressVideo event stream through config (ClickDispatcher kind 1).
   @Override
   public void onProgress(int index, float percent) {
      this.config.invoke(percent);
   }

   // The finished output is renamed from _compressing to _compressed and its path passed on; if it
   // cannot be renamed, the compression counts as failed.
   @Override
   public void onSuccess(int index, long size, String path) {
      if (this.primaryFile.renameTo(this.tempFile)) {
         this.callback.dispatch(this.tempFile.getAbsolutePath());
      } else {
         cleanUp(index, "Cannot rename " + this.primaryFile);
      }
   }

   @Override
   public void onFailure(int index, String failureMessage) {
      cleanUp(index, failureMessage);
   }

   @Override
   public void onCancelled(int index) {
      cleanUp(index, "cancelled");
   }
}
