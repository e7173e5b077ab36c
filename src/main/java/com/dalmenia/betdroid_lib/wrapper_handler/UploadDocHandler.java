/*
 * Opens a native document upload screen when the web page sends an UPLOAD_DOC event, and reports
 * the result back to the page. messageFromWeb checks the event name, reads parameters.URL and
 * passes it to onInterceptDocRequirement. That method builds the document type map from the URL's
 * query string and creates a DocumentUploader with a DocUploaderCallback. When the user uploads,
 * the callback sends the file through PosManager on a background thread. Back on the main thread,
 * it either shows a toast or reloads the page with status query parameters.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralvetro.uploader.DocumentUploader;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.WebViewEventListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocHandler extends WebContainerInterface {

    private static final String TAG = "UploadDocHandler";
    private HomeActivity mHomeActivity;

    public UploadDocHandler(HomeActivity homeActivity) {
        mHomeActivity = homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {

        // A message with any other event name returns here with no effect.
        if(!isUploadDocEvent(json)) {
            return;
        }

        String requestURL = "";
        // A missing parameters object or URL throws a JSONException, which is printed and ends the
        // call. Nothing opens without a web container callback, because the result page is later
        // loaded through it.
        try {
            JSONObject object = json.getJSONObject("parameters");
            requestURL = object.getString("URL");
            android.net.Uri url = Uri.parse(requestURL);
            WebViewEventListener.WebContainerCallback webCallBack = getWebContainerCallback();
            if(url == null || webCallBack == null) {
                return;
            }

            onInterceptDocRequirement(webCallBack, url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches "UPLOAD_DOC" ignoring case. A missing or non-string eventName makes getString throw,
     * which yields false.
     */
    private boolean isUploadDocEvent(JSONObject json) {

        String event = null;

        try {
            event = json.getString("eventName");
            if(event.equalsIgnoreCase("UPLOAD_DOC")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private void onInterceptDocRequirement(WebViewEventListener.WebContainerCallback webCallBack, Uri url) {

        // Nothing happens when PosManager has no instance, since both the size limit and the
        // upload come from it.
        if (PosManager.instance() != null) {
            try {
                // Query parameter names, in the order the values array is indexed: 0 document
                // types, 1 source, 2 showComment. Missing ones come back null.
                String[] keys = {"document_type", "source", "showComment"};
                String[] values = new String[keys.length];

                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    String value = url.getQueryParameter(key);

                    values[i] = value;
                }

                Map<String, String> docTypesMap = null;
                // The uploader is only created when document_type is present. It must be a JSON
                // array of objects with id and description; for example,
                // [{"id":"7","description":"Passport"}] gives the map Passport→7. The map is keyed
                // by description, so two types with the same description keep only the later id.
                // Any parse error is printed and nothing opens.
                if (values[0] != null) {
                    docTypesMap = new HashMap<>();
                    JSONArray docArray = new JSONArray(values[0]);
                    for (int i = 0; i < docArray.length(); i++) {
                        JSONObject currentObject = docArray.getJSONObject(i);
                        String docId = currentObject.getString("id");
                        String docDescription = currentObject.getString("description");
                        docTypesMap.put(docDescription, docId);
                    }

                    // Boolean.parseBoolean is true only for "true" in any case, so a missing or
                    // other value gives false.
                    boolean showComment = Boolean.parseBoolean(values[2]);
                    DocumentUploader uploader = new DocumentUploader(mHomeActivity, docTypesMap,
                            new DocUploaderCallback(mHomeActivity, values[1], webCallBack), showComment);

                    // The maximum document size is fetched from PosManager on its own
                    // single-thread executor. shutdown lets that task finish, and open() is called
                    // without waiting for it.
                    ExecutorService maxSizeExecutor = Executors.newSingleThreadExecutor();
                    maxSizeExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            uploader.setMaxSize(PosManager.instance().getDocumentMaxSize());
                        }
                    });
                    maxSizeExecutor.shutdown();
                    uploader.open();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isValidCCB(String jsonData) {
        return false;
    }


    // ---------- inner class ----------
    private static class DocUploaderCallback implements DocumentUploader.DocumentCallback {
        private static final String TAG = UploadDocHandler.class.getCanonicalName() + ".DocUploaderCallback";

        /**
         * Taken from the URL's source query parameter and sent with every upload; it may be null.
         */
        private final String source;
        private Context mContext;
        private final WebViewEventListener.WebContainerCallback webContainerCallback;

        public DocUploaderCallback(Context context, String source,
                                   @NonNull WebViewEventListener.WebContainerCallback eventListenerCallback) {
            mContext = context;
            this.source = source;
            webContainerCallback = eventListenerCallback;
        }

        @Override
        public void onOpen() {
            Logger.i(Logger.Type.Web, TAG + ".onOpen()");
        }

        @Override
        public void doUpload(final File file, final String type, final String comment, final DocumentUploader docUploader) {
            // The page URL is read when the upload starts, and the status parameters are appended
            // to that value afterwards.
            final String url = webContainerCallback.getURL();

            ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
            uploadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocking upload, run off the main thread; the returned string selects the
                    // outcome below.
                    final String response = PosManager.instance().uploadFile(file, type, source, comment);

                    // Toasts, uploader UI calls and page loads are posted to the main looper,
                    // since Android UI work must run on the main thread.
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // The three known failure codes leave the uploader open, hiding its
                            // progress and showing a toast. Success closes it and loads the
                            // captured URL with doc_upload_status=success appended, so page?a=1
                            // becomes page?a=1&doc_upload_status=success.
                            switch (response) {
                                // success
                                case "success":
                                    docUploader.close();
                                    builder.appendQueryParameter("doc_upload_status", "success");
                                    webContainerCallback.loadURL(builder.build().toString());
                                    break;
                                case "no_connection":
                                    docUploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! No connection", Toast.LENGTH_LONG).show();
                                    break;
                                case "file_not_found":
                                    docUploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! Image file not found", Toast.LENGTH_LONG).show();
                                    break;
                                case "failed":
                                    docUploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! Try again later", Toast.LENGTH_LONG).show();
                                    break;
                                // Any other response closes the uploader and is passed to the page
                                // as the error. For example, "too_large" loads the URL with
                                // doc_upload_status=failed&doc_upload_error=too_large.
                                default:
                                    docUploader.close();
                                    builder.appendQueryParameter("doc_upload_status", "failed")
                                            .appendQueryParameter("doc_upload_error", response);
                                    webContainerCallback.loadURL(builder.build().toString());
                                    break;
                            }
                        }
                    });
                }
            });
            // shutdown only refuses new tasks; the submitted upload still runs to completion.
            uploadExecutor.shutdown();
        }

        @Override
        public void onClose() {
            Logger.i(Logger.Type.Web, TAG + ".onClose()");
        }
    }
}
