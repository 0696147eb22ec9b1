package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

class FinishPositiveListener implements DialogInterface.OnClickListener{
    final DrivingFinishRunnable owner;
    FinishPositiveListener(DrivingFinishRunnable owner){
                this.owner = owner;
            }

            /**
             * activity.context must be a SelfReportDrivingAct, or the cast throws. This submits
             * the drive that DrivingSubmitClickListener ended.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((SelfReportDrivingAct)owner.activity.context).submitDriving();

            }
        }
