// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);
}
