/*
 * Exchanges one framed request and one framed response over a socket that BaseSocket connects.
 * sendRequest encodes the message with TextCodec, writes a 4-byte code, a 4-byte length and the
 * body, then half-closes its output. readResponse reads the matching header, drains the body to
 * end of stream while reporting progress to the optional listener, and decodes the body only when
 * its byte count equals the declared length. Failures come back as the string "download_error"
 * rather than as exceptions, and readResponse closes the socket when it finishes, so every request
 * needs a fresh connect.
 */
package com.dallatec.socket.autosync;

import android.text.TextUtils;

import com.dallatec.util.NoOpSink;

import lib.codec.text.TextCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AutoSyncClient extends BaseSocket {
    /**
     * Optional; while it is null, reportTotal and addProgress do nothing and bytesRead does not
     * move.
     */
    private SyncProgressListener listener;
    /**
     * Running total of body bytes passed to onBytesRead; it is advanced only while a listener is
     * set.
     */
    private long bytesRead;

    public AutoSyncClient() {
        super();
    }

    /**
     * Splits num into four bytes, least significant first: each pass keeps num % 256 and then
     * divides num by 256. For 258 the passes give 2, 1, 0, 0, so the result is {2, 1, 0, 0}, the
     * order bytesToInt reads back.
     */
    private static byte[] intToBytes(int num) {
        byte[] bt = new byte[4];
        int bt_length = bt.length;
        for (int i = bt_length - 1; i >= 0; i--) {
            bt[bt_length - 1 - i] = (byte) (num % 256);
            num = num / 256;
        }
        return bt;
    }

    /**
     * Inverse of intToBytes: byte i is masked to 0..255 and shifted left by 8*i, so data[0] is
     * least significant. {2, 1, 0, 0} gives 2 + (1 << 8) = 258, and the mask makes a stored byte
     * of -56 count as 200.
     */
    public static int bytesToInt(byte[] data) {
        int val = 0;
        for (int i = data.length - 1; i >= 0; i--) {
            val += (data[i] & 0xff) << (8 * i);
        }
        return val;
    }

    @Override
    public String readResponse() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result;
        try {
            inputStream = socket.getInputStream();
            byte[] packagecode = new byte[4];
            byte[] leth = new byte[4];

            // Header order mirrors sendRequest: package code first, then body length, four bytes
            // each.
            inputStream.read(packagecode, 0, 4);
            inputStream.read(leth, 0, 4);

            bytesToInt(packagecode);
            // Declared body length, not counting the 8 header bytes; it is compared below with the
            // bytes actually received.
            int length = bytesToInt(leth);

            // The listener gets the expected total before any onBytesRead call.
            reportTotal(length);

            byte[] buffer = new byte[1024];
            int len = inputStream.read(buffer);
            // Reads until the server closes its side and read returns -1; a read that blocks past
            // the 10 s socket timeout set in connect throws and ends as "download_error".
            while (len != -1) {
                outputStream.write(buffer, 0, len);
                addProgress(len);
                len = inputStream.read(buffer);
            }
            outputStream.flush();
            outputStream.close();
            byte[] by = outputStream.toByteArray();

            // A body of the wrong size, for example 900 bytes received against a declared 1024, is
            // rejected without decoding.
            if (length == by.length) {
                result = new String(TextCodec.decode(by));
            } else {
                result = "download_error";
            }
        } catch (IOException e) {
            result = "download_error";
        } finally {
            try {
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = "download_error";
            }
            // The connection is closed after every response, successful or not.
            close();
        }
        return result;
    }

    private void reportTotal(long length) {
        if (listener != null) {
            listener.onTotalBytes(length);
        }

    }

    @Override
    public String request(String message) {
        // Unlike BaseSocket.request, a socket that is not connected yields "download_error"
        // instead of a ConnectException.
        if (socket.isConnected()) {
            if (sendRequest(message)) {
                return readResponse();
            } else {
                return "download_error";
            }
        } else {
            return "download_error";
        }
    }

    /**
     * synchronized makes the add to bytesRead and the callback happen as one step per instance.
     */
    private synchronized void addProgress(int step) {
        if (listener != null) {
            bytesRead += step;
            listener.onBytesRead(bytesRead);
        }
    }

    public void setListener(SyncProgressListener listener) {
        this.listener = listener;

    }

    @Override
    public boolean sendRequest(String message) {
        boolean isSuccess = false;
        // A null or empty message writes nothing and returns false.
        if (!TextUtils.isEmpty(message)) {
            try {
                outputStream = socket.getOutputStream();
                NoOpSink.ignore("---query---" + message);
                String simpleText = TextCodec.encode(message);
                NoOpSink.ignore("--Base64-query---" + simpleText);

                outputStream = socket.getOutputStream();

                // Requests from this class always carry package code 1.
                byte[] packagecode = intToBytes(1);
                byte[] lenth = intToBytes(simpleText.length());

                outputStream.write(packagecode);
                outputStream.write(lenth);
                outputStream.write(simpleText.getBytes());

                outputStream.flush();
                // Half-closing the output tells the server the request is complete while the input
                // stays open for readResponse.
                socket.shutdownOutput();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

}
