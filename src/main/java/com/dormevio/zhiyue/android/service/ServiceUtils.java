/*
 * Stores a ServicePackageSuit as UTF-8 text in push_packages.json inside the shared directory:
 * read parses the file back, and write replaces it with suit.toString().
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写共享目录里的push列表
 */
public class ServiceUtils {

    private static final String FILE_NAME = "push_packages.json";
    private static final String CHARSET = "UTF-8";

    private static File getFile(SystemManagers systemManagers) {
        return new File(systemManagers.getSharedDir(), FILE_NAME);
    }

    public static ServicePackageSuit read(SystemManagers systemManagers) throws IOException {
        File file = getFile(systemManagers);
        // A missing file is not an error; it yields an empty suit, so a read before any write
        // still works.
        if (!file.exists()) {
            return new ServicePackageSuit();
        }
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = new FileInputStream(file)) {
            return new ServicePackageSuit(IOUtils.toString(in, CHARSET));
        }
    }

    public static void write(SystemManagers systemManagers, ServicePackageSuit suit) throws IOException {
        // FileOutputStream truncates the file first, so it only ever holds the latest suit.
        try (OutputStream out = new FileOutputStream(getFile(systemManagers))) {
            out.write(suit.toString().getBytes(CHARSET));
        }
    }

}
