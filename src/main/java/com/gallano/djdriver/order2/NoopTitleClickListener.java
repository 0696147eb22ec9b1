/*
 * Click handler that does nothing, given to the hidden right title view.
 */
package com.gallano.djdriver.order2;

import android.view.View;

class NoopTitleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View param1) {
    }
}
