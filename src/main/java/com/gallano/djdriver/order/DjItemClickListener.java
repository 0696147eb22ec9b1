/*
 * Opens the DriverDetail screen for the tapped row, passing the adapter's item under the key
 * driver_detail.
 */
package com.gallano.djdriver.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallano.djdriver.activity.DriverDetail;
import com.driver.info.model.UserProfile2;

class DjItemClickListener implements AdapterView.OnItemClickListener {
    final DjDriverFragment owner;

    DjItemClickListener(DjDriverFragment djDriverFragment) {
        owner = djDriverFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到代驾司机详情界面
        Intent intent = new Intent(owner.getActivity(), DriverDetail.class);
        Bundle bundle = new Bundle();
        // The item must be a UserProfile2, which the cast requires, and it travels in the bundle
        // as a Serializable.
        bundle.putSerializable("driver_detail", (UserProfile2) parent.getAdapter().getItem(position));
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
