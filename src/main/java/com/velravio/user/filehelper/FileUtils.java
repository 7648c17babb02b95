package com.velravio.user.filehelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole-file reads and writes for the downloaded songs, which are encrypted and decrypted in memory.
 */
public class FileUtils {

    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Writes data to path, replacing what was there. */
    public static void saveFile(byte[] data, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
