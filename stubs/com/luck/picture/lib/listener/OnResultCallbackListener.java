// Stand-in for PictureSelector 2.x's com.luck.picture.lib.listener.OnResultCallbackListener:
// gets the picked items, or is told that picking was cancelled.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
