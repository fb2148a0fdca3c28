/*
 * Guards an effect tap behind the read and write external storage permissions. When both are
 * already held, it calls onEffectItemClick at once. Otherwise it stores a pending request holding
 * the tapped item and has the fragment request the permissions under code 1. When the result
 * returns with every permission granted, the pending request replays the tap, and in every case
 * the pending slot is then cleared.
 */
package com.bramerel.suit.effecter.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.suit.effecter.resource.CutRes;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CutListFragmentWithRewardPermissionsDispatcher {
    private static final int REQUEST_ONEFFECTITEMCLICK = 1;

    private static final String[] PERMISSION_ONEFFECTITEMCLICK = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A single static slot shared by all fragment instances, so a second tap before the first
     * result arrives replaces the first pending request.
     */
    private static GrantableRequest PENDING_ONEFFECTITEMCLICK;

    private CutListFragmentWithRewardPermissionsDispatcher() { }

    static void onEffectItemClickWithPermissionCheck(@NonNull CutListFragmentWithReward target, CutRes info) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONEFFECTITEMCLICK)) {
            target.onEffectItemClick(info);
        } else {
            PENDING_ONEFFECTITEMCLICK = new CutListFragmentWithRewardOnEffectItemClickPermissionRequest(target, info);
            target.requestPermissions(PERMISSION_ONEFFECTITEMCLICK, REQUEST_ONEFFECTITEMCLICK);
        }
    }

    static void onRequestPermissionsResult(@NonNull CutListFragmentWithReward target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONEFFECTITEMCLICK:
                // Replays the tap only when every requested permission was granted. A denial just
                // drops the pending request.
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
     * Holds the fragment weakly, so the static pending slot does not keep a destroyed fragment
     * alive. grant and proceed do nothing once it has been collected.
     */
    private static final class CutListFragmentWithRewardOnEffectItemClickPermissionRequest implements GrantableRequest {
        private final WeakReference<CutListFragmentWithReward> weakTarget;

        private final CutRes res;

        private CutListFragmentWithRewardOnEffectItemClickPermissionRequest(@NonNull CutListFragmentWithReward target, CutRes info) {
            this.weakTarget = new WeakReference<CutListFragmentWithReward>(target);
            this.res = info;
        }

        @Override
        public void grant() {
            CutListFragmentWithReward target = weakTarget.get();
            if (target == null) return;

            target.onEffectItemClick(res);
        }

        @Override
        public void cancel() {
        }

		@Override
		public void proceed() {
			Fragment target = weakTarget.get();
            if (target == null) return;
            // Re-issues the same permission request under the same code, so its result flows back
            // through onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_ONEFFECTITEMCLICK, REQUEST_ONEFFECTITEMCLICK);
		}
    }
}
