// Stand-in for the Android-PickerView library's options picker under its short (obfuscated) name
// a_2: the same picker as OptionsPickerView, whose select listener the callers give as an a_3
// (a(int, int, int) = onOptionsSelect).
package com.bigkoo.pickerview;

import android.content.Context;

public class a_2<T> extends OptionsPickerView<T> {
    public interface a_3 {
        void a(int options1, int options2, int options3);
    }

    public a_2(Context context) {
        super(context);
    }

    public void a(final a_3 listener) {
        a(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                listener.a(options1, options2, options3);
            }
        });
    }
}
