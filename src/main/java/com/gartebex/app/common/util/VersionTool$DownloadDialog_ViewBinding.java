/*
 * Looks up the download dialog's install, retry and exit views by ID and stores them in its
 * fields, then sets those fields back to null on unbind. The one-argument constructor searches the
 * dialog window's decor view. Each binding object can be unbound only once.
 */
package com.gartebex.app.common.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartebex.app.common.R;

public class VersionTool$DownloadDialog_ViewBinding implements Unbinder {
  private VersionTool.DownloadDialog target;

  @UiThread
  public VersionTool$DownloadDialog_ViewBinding(VersionTool.DownloadDialog target) {
    // Uses the whole window tree as the search root, so the dialog's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionTool$DownloadDialog_ViewBinding(VersionTool.DownloadDialog target, View source) {
    this.target = target;

    // A view that is absent or of another type makes the lookup fail here, and the quoted field
    // name is used in that error.
    target.installDoor = Utils.findRequiredViewAsType(source, R.id.install_door, "field 'installDoor'", LinearLayout.class);
    target.downloadDoor = Utils.findRequiredViewAsType(source, R.id.download_door, "field 'downloadDoor'", LinearLayout.class);
    target.exitDoor = Utils.findRequiredViewAsType(source, R.id.exit_door, "field 'exitDoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionTool.DownloadDialog target = this.target;
    // A second unbind finds the target already cleared and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.installDoor = null;
    target.downloadDoor = null;
    target.exitDoor = null;
  }
}
