package com.dalmenia.wrapper_bwines.host;

import android.app.QueuedWork;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The app's data as a phone keeps it from one start of the app to the next (the start command's
 * -DappData=folder): its data folder (preferences, databases, files) and its key store entries are
 * put back before the application is created and saved when the run ends; the phone's ids (ANDROID_ID,
 * advertising ID, push token) are kept in its ids.properties as they are made.
 */
public final class AppData {

    private AppData() {
    }

    static void restore(Context context, File folder) throws IOException, ClassNotFoundException {
        copy(new File(folder, "data").toPath(), context.getDataDir().toPath());
        MemoryKeyStore.load(new File(folder, "keystore"));
    }

    static void save(Context context, File folder) throws IOException {
        // The preferences the app saved with apply() are written to their files first, as Android does when a process stops.
        QueuedWork.waitToFinish();
        Path data = new File(folder, "data").toPath();
        if (Files.exists(data)) {
            try (Stream<Path> old = Files.walk(data)) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        copy(context.getDataDir().toPath(), data);
        MemoryKeyStore.save(new File(folder, "keystore"));
    }

    /** The phone's id of that name: the one kept in the -DappData folder, else fresh (and kept there from now on). */
    public static String id(String name, String fresh) {
        if (System.getProperty("appData") == null) {
            return fresh;
        }
        File file = new File(System.getProperty("appData"), "ids.properties");
        Properties ids = new Properties();
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    ids.load(in);
                }
            }
            if (ids.getProperty(name) == null) {
                ids.setProperty(name, fresh);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    ids.store(out, null);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids.getProperty(name);
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            paths.forEach(path -> {
                try {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }
}
