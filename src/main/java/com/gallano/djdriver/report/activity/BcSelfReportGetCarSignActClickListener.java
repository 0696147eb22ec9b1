/*
 * Dispatches clicks on the signing screen by view id: the agreement control shows the agreement,
 * re-sign clears the signature pad, and start goes on to confirm the signature.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

import com.gallano.djmb.R;

class BcSelfReportGetCarSignActClickListener implements View.OnClickListener {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActClickListener(
            BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored.
        switch (v.getId()) {
        case R.id.self_sign_agreement:
            activity.showAgreement();
            break;
        case R.id.self_sign_re_sign:
            activity.signaturePad.clear();
            break;
        case R.id.self_sign_start:
            activity.confirmSignature();
            break;
        }
    }
}
