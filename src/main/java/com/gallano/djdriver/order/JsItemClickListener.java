/*
 * Builds a confirmation prompt naming the tapped pickup driver and passes it, with that driver's
 * phone, to DriverUtils.showConfirmDialog.
 */
package com.gallano.djdriver.order;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.djdriver.model.DriverUtils;
import com.driver.info.model.UserProfile2;

class JsItemClickListener implements AdapterView.OnItemClickListener {
    final JsDriverFragment owner;

    JsItemClickListener(JsDriverFragment jsDriverFragment) {
        owner = jsDriverFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be a UserProfile2; a null name would appear as the text null in the
        // prompt.
        String message = "联系接车司机" + ((UserProfile2) parent.getAdapter().getItem(position)).name + "？";
        String phone = ((UserProfile2) parent.getAdapter().getItem(position)).phone;
        DriverUtils.showConfirmDialog(owner.getActivity(), message, phone);
    }
}
