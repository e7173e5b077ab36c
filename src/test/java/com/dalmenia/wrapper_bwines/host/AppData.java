package com.dalmenia.wrapper_bwines.host;

import android.app.QueuedWork;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The app's data as a phone keeps it from one start of the app to the next (the start command's
 * -DappData=folder): its data folder (preferences, databases, files) and its key store entries are
 * put back before the application is created and saved when the run ends.
 */
final class AppData {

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
