// Stand-in for the GroMore ad SDK's dislike callback.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
