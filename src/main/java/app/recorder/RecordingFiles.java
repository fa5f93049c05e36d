package app.recorder;

import app.media.SessionCallbacks;

import java.io.File;

public final class RecordingFiles {
   public final File primaryFile;
   public final File tempFile;
   public final SessionCallbacks callback;
   public final String uuid;
   public final RecordingConfig config;
   public final File metaFile;

   public RecordingFiles(
      File primaryFile, File tempFile, SessionCallbacks callback, String uuid, RecordingConfig config, File metaFile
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
}
