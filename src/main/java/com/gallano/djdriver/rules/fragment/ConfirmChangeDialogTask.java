/*
 * Posted to the UI thread by TemplateCheckCallback when the check request does not return 200. It
 * asks the user to confirm before going ahead anyway. The positive button goes to
 * ConfirmChangeListener and the negative button to CancelDialogListener.
 */
package com.gallano.djdriver.rules.fragment;

import android.app.AlertDialog;

class ConfirmChangeDialogTask implements Runnable {

    final TemplateCheckCallback parent;

    ConfirmChangeDialogTask(TemplateCheckCallback aParent) { parent = aParent; }

    @Override
    public void run() {
        String msg;

        // inUse picks the wording. When true, the message asks to switch customers to the default
        // template and delete this one. When false, it asks to apply the edit for the customers
        // who use the template.
        if ( parent.fragment.inUse )
            msg = "当前有客户正在使用该模板，是否确认将客户正在使用的模板切换为默认模板并删除当前模板？";
        else
            msg = "当前模板有客户正在使用，修改后使用该模板的客户选用的模板都会改为修改后的，确认修改？";

        new AlertDialog.Builder(parent.fragment.context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new ConfirmChangeListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this))
                .show();
    }
}
