/*
 * Forwards download progress from the order query to the activity's handler as message 3. The
 * count is stored under the key size. Once the owning OrderQueryTask is cancelled, progress is no
 * longer forwarded.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.socket.report.ProgressListener;
import com.dallatec.util.NoOpSink;

class OrderQueryProgressCallback implements ProgressListener {
    final OrderQueryTask parent;

    OrderQueryProgressCallback(OrderQueryTask queryTask) {
        this.parent = queryTask;
    }
    @Override
    public void onProgress(int size) {
        if (!parent.cancelled) {
            Message message = parent.activity.handler.obtainMessage();
            message.what = 3;
            // Message.getData creates the Bundle on first use, so putInt can be called right away.
            message.getData().putInt("size", size);
            NoOpSink.ignore("下载数据的大小：--size--》" + size);
            parent.activity.handler.sendMessage(message);
        }
    }
}
