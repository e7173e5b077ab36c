/*
 * Stand-in for the AWS Kinesis recorder, which no registry serves. It keeps saved records as
 * files under the given directory and submitAllRecords() POSTs each one to the collector whose
 * address the system property "kinesis.collector.url" names ({url}/{streamName}), removing every
 * record the collector accepts. Without that setting the records stay saved.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class KinesisRecorder {

    public static final String COLLECTOR_PROPERTY = "kinesis.collector.url";

    private final File recordsDir;
    private long sequence;

    /**
     * The region and credentials provider are ignored in this stub, whereas the real recorder uses
     * them to reach and sign its requests to Kinesis.
     */
    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider provider) {
        this.recordsDir = new File(directory, "kinesis_records");
    }

    public synchronized void saveRecord(byte[] data, String streamName) {
        File streamDir = new File(recordsDir, streamName);
        streamDir.mkdirs();
        try {
            Files.write(new File(streamDir, System.currentTimeMillis() + "-" + (sequence++)).toPath(), data);
        } catch (IOException e) {
            throw new AmazonClientException("Could not save record", e);
        }
    }

    public synchronized void submitAllRecords() {
        String collector = System.getProperty(COLLECTOR_PROPERTY);
        File[] streams = recordsDir.listFiles();
        if (collector == null || streams == null) {
            return;
        }
        for (File stream : streams) {
            File[] records = stream.listFiles();
            if (records == null) {
                continue;
            }
            Arrays.sort(records);
            for (File record : records) {
                try {
                    if (post(collector + "/" + stream.getName(), Files.readAllBytes(record.toPath()))) {
                        record.delete();
                    }
                } catch (IOException e) {
                    throw new AmazonClientException("Could not submit records", e);
                }
            }
        }
    }

    /**
     * Each record goes out as its own plain, unsigned POST, unlike the real recorder, which sends
     * records to Kinesis in signed batch calls.
     */
    private static boolean post(String address, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        return code >= 200 && code < 300;
    }
}
