/*
 * Static helpers with no shared state: a network check, a one-button alert, stream-to-text
 * reading, and a test of whether text parses as JSON.
 */
package com.zensanex.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Helper {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; a read error gives what was read so far.
     */
    public static String fromStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream stream = in) {
            // Reads until read returns -1 at end of stream; only the n bytes just read are copied,
            // since the rest of the buffer may still hold older data.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoding once at the end keeps a multi-byte UTF-8 character whole even when a read
        // splits it.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static boolean isValidJSONFormat(String text) {
        try {
            // Object is tried first, then array, so text like {} or [] passes while plain words
            // fail both.
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }
}
