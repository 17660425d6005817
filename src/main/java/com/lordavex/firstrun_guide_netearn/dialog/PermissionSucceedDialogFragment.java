/*
 * Shows a permission-success dialog that can be closed by tapping the OK image or pressing back.
 * Every dismissal runs onDismiss, which opens the login screen and sends a click statistic while
 * the host activity is still valid.
 */
package com.lordavex.firstrun_guide_netearn.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordavex.firstrun_guide_netearn.R;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.dialog.BaseDialogFragment;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.common.tools.system.ActivityUtil;

public class PermissionSucceedDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_ok = view.findViewById(R.id.tv_news_person_dialog_ok);
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event (repeat count zero) dismisses, so a held key doesn't
                // dismiss again. Returning false leaves the event to the dialog's default key
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    // This variant doesn't throw if the fragment's state was already saved.
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both close paths land here, so the login route and the statistic fire on dismissal, not
        // on the tap.
        if(ActivityUtil.validActivity(getActivity())){
            ActivityRouter.openLoginActivity(getActivity());
            new ClickStatistic.Builder().setCType("permission_guide_succeed_dialog_click").build().sendStatistic();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_permission_succeed_dialog;
    }
}
