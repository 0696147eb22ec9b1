/*
 * Cancel handler for the mileage dialog that DrivingFinishRunnable builds. It only resets the
 * arrive-clicked pref to false, so the drive is not submitted.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;

import com.gallano.djdriver.util.TrackStore;

class FinishNegativeListener implements DialogInterface.OnClickListener{
    final DrivingFinishRunnable owner;
    FinishNegativeListener(DrivingFinishRunnable owner){
                this.owner = owner;
            }

            /**
             * Clears the arrive flag set on submit; submitDriving is not called here.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is written through the app as context, while DrivingSubmitClickListener
                // sets it through the activity.
                TrackStore.setArriveClicked(owner.activity.app,
                        false);
            }
        }
