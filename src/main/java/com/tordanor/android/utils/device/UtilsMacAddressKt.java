/*
 * Reads the whole eth0 network interface address file in sysfs into a string, in chunks of up to
 * 1024 characters, and returns the text unchanged.
 */
package com.tordanor.android.utils.device;

import com.tordanor.android.base_core.qa.SPlog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class UtilsMacAddressKt {

    public static final String loadFileAsString()
            throws IOException {
        BufferedReader bufferedReader;
        StringBuffer buffer = new StringBuffer(1000);
        // The file is opened before the try block. If it is missing, FileNotFoundException reaches
        // the caller and there is no reader to close.
        bufferedReader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
        int numRead;
        char[] buf = new char[1024];
        try {
            while ((numRead = bufferedReader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                buffer.append(readData);
            }
        } finally {
            // A failure to close is logged and swallowed, so text already read is still returned.
            // An IOException thrown while reading still propagates after the close.
            try {
                bufferedReader.close();
            } catch (Exception e) {
                SPlog.INSTANCE.d("Failed to close reader", String.valueOf(e));
            }
        }
        return buffer.toString();
    }

}
