/*
 * Receives the declared response size once, then a running byte count, from AutoSyncClient.
 */
package com.dallatec.socket.autosync;

public interface SyncProgressListener {
    void onTotalBytes(long totalBytes);

    void onBytesRead(long bytesRead);
}
