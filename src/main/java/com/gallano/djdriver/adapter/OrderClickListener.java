/*
 * Handles clicks on two parts of an order row, told apart by view id. The voice button toggles
 * playback of that order through the app's voicePlayer. The strive layout asks the hosting OrderEx
 * screen to grab the order. Both read the row position from the view's tag, which
 * OrderListAdapter.bindView sets.
 */
package com.gallano.djdriver.adapter;

import android.view.View;

import com.gallano.djdriver.activity.OrderEx;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

class OrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    OrderClickListener(final OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
        case R.id.voice_btn: {
            // The tag holds the Integer position, turned back into an int through its text form.
            int index = Integer.parseInt(v.getTag().toString());

            // Playback stops only when this row is the one playing. In any other state, including
            // another row playing, this row starts and shows the pause icon.
            if (adapter.app.voicePlayer.playingIndex == index && adapter.app.voicePlayer.playing) {
                if (adapter.orders.get(index).category == OrderType.Drunk) {
                    v.setBackgroundResource(R.drawable.play);
                } else {
                    v.setBackgroundResource(R.drawable.play_ex);
                }
                adapter.app.voicePlayer.stopSpeaking();
            } else {
                v.setBackgroundResource(R.drawable.pause);
                adapter.app.voicePlayer.speakOrder(index);
            }
            break;
        }
        case R.id.strive_rl: {
            // The adapter's context must be an OrderEx, or the cast throws. selectedIndex is set
            // before grabOrder receives the order at that position.
            int index = Integer.parseInt(v.getTag().toString());
            ((OrderEx) adapter.context).selectedIndex = index;
            ((OrderEx) adapter.context).grabOrder(adapter.orders.get(index));
            break;
        }
        }
    }

}
