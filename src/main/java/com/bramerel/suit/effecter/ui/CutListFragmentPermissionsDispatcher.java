/*
 * Runs the fragment's onEffectItemClick only once storage read and write permissions are held,
 * asking for them otherwise and keeping the click in a static pending request. The fragment
 * forwards its permission result here; when every result is granted the pending click runs, and in
 * all cases it is cleared.
 */
package com.bramerel.suit.effecter.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.suit.effecter.resource.CutRes;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CutListFragmentPermissionsDispatcher {
  private static final int REQUEST_ONEFFECTITEMCLICK = 0;

  private static final String[] PERMISSION_ONEFFECTITEMCLICK = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds at most one waiting click; a newer click without permission replaces the earlier one.
   */
  private static GrantableRequest PENDING_ONEFFECTITEMCLICK;

  private CutListFragmentPermissionsDispatcher() {
  }

  static void onEffectItemClickWithPermissionCheck(@NonNull CutListFragment target,
      CutRes res) {
    FragmentActivity requireActivity = target.requireActivity();
    if(PermissionUtils.hasSelfPermissions(requireActivity, PERMISSION_ONEFFECTITEMCLICK)) {
      target.onEffectItemClick(res);
    } else {
      PENDING_ONEFFECTITEMCLICK = new CutListFragmentOnEffectItemClickPermissionRequest(target, res);
      target.requestPermissions(PERMISSION_ONEFFECTITEMCLICK, REQUEST_ONEFFECTITEMCLICK);
    }
  }

  static void onRequestPermissionsResult(@NonNull CutListFragment target, int requestCode,
      int[] grantResults) {
    switch(requestCode) {
      case REQUEST_ONEFFECTITEMCLICK:
      // For the matching request code the pending click runs only when all results are granted,
      // and it is cleared even when some were denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_ONEFFECTITEMCLICK != null) {
          PENDING_ONEFFECTITEMCLICK.grant();
        }
      }
      PENDING_ONEFFECTITEMCLICK = null;
      break;
      default:
      break;
    }
  }

  /**
   * Keeps the fragment through a WeakReference so a waiting request does not hold it in memory; if
   * it has been collected, grant and proceed do nothing.
   */
  private static final class CutListFragmentOnEffectItemClickPermissionRequest implements GrantableRequest {
    private final WeakReference<CutListFragment> weakTarget;

    private final com.bramerel.suit.effecter.resource.CutRes res;

    private CutListFragmentOnEffectItemClickPermissionRequest(@NonNull CutListFragment target,
        CutRes res) {
      this.weakTarget = new WeakReference<CutListFragment>(target);
      this.res = res;
    }

    public void proceed() {
      CutListFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ONEFFECTITEMCLICK, REQUEST_ONEFFECTITEMCLICK);
    }

    public void cancel() {
    }

    @Override
    public void grant() {
      CutListFragment target = weakTarget.get();
      if (target == null) return;
      target.onEffectItemClick(res);
    }
  }
}
