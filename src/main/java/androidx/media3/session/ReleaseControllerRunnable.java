/*
 * Holds a media controller and releases it when run, so the release can be passed around as a
 * Runnable.
 */
package androidx.media3.session;

public final class ReleaseControllerRunnable implements Runnable {
  public final int classId;
  public final MediaController controller;

  public ReleaseControllerRunnable(MediaController mediaController, int i) {
    this.classId = i;
    this.controller = mediaController;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int i = this.classId;
    MediaController mediaController = this.controller;
    // The release happens on whichever thread calls run.
    mediaController.release();
  }
}
