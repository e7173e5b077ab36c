/*
 * Tests the document-upload flow with real account calls served by the AccountBackend rule.
 * openUploadDialog sends an UPLOAD_DOC page event whose URL lists the document types, then returns
 * the uploader dialog's root view. pickFromGallery writes an image larger than 1 MB and returns it
 * as the gallery result. The tests log in, pick and upload, and check the result: a success or
 * failed status in the home URL, or a toast that keeps the dialog open when the session is lost.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.wrapper_bwines.HomeScreen;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.ralvetro.uploader.DocumentUploader;
import com.ralvetro.uploader.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import androidx.fragment.app.DialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadDocHandlerTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    /** The page asks for a document (as its bwinex:…?event=upload_doc link becomes UPLOAD_DOC). */
    private View openUploadDialog() throws Exception {
        // The document types are a JSON array inside a query parameter, so they are URI-encoded to
        // keep the brackets, quotes and commas from breaking the URL.
        String link = "bwinex://upload?event=upload_doc&source=kyc&showComment=true&document_type="
                + Uri.encode("[{\"id\":\"11\",\"description\":\"Passport\"},{\"id\":\"12\",\"description\":\"ID card\"}]");
        home.fromPage(new JSONObject().put("eventName", "UPLOAD_DOC").put("parameters", new JSONObject().put("URL", link)).toString());
        // The uploader dialog is looked up by the tag set to DocumentUploader's class name; the
        // result is null if the event did not open it.
        DialogFragment dialog = (DialogFragment) home.activity.getSupportFragmentManager()
                .findFragmentByTag(DocumentUploader.class.getName());
        // Any view inside the dialog leads to the same root, so the doc_type spinner is just a
        // handle for reaching it.
        return dialog.getDialog().findViewById(R.id.doc_type).getRootView();
    }

    /**
     * The user picks a photo above the server's size limit in the gallery app: a smooth one, or
     * one so full of detail that it stays too large when shrunk.
     */
    private void pickFromGallery(View dialog, boolean fullOfDetail) throws Exception {
        File photo = new File(home.activity.getCacheDir(), fullOfDetail ? "photo.jpg" : "photo.png");
        // A 3200 by 2400 RGB image has 7,680,000 pixels, enough for either variant to go past 1 MB
        // on disk.
        BufferedImage image = new BufferedImage(3200, 2400, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the noise, and so the file size, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The detailed variant gets random colours. The smooth variant gets a red ramp
                // across x (from 0 to 254 at x=3199) and a green ramp down y, with blue left at 0.
                image.setRGB(x, y, fullOfDetail ? random.nextInt() : (x * 255 / 3200) << 16 | (y * 255 / 2400) << 8);
            }
        }
        // The noisy image is saved as JPEG and the smooth one as PNG; the file extension above
        // matches each format.
        ImageIO.write(image, fullOfDetail ? "jpg" : "png", photo);
        assertTrue(photo.length() > 1048576);   // the server takes up to 1 MB

        dialog.findViewById(R.id.btn_open_gallery).performClick();
        ShadowActivity activity = shadowOf(home.activity);
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        // The chooser's result is faked as RESULT_OK with the photo's file URI, as the gallery app
        // would return it.
        activity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo is processed off the main thread, so the test waits until the verify button is
        // enabled before going on.
        TestBackend.awaitOnMain(() -> dialog.findViewById(R.id.btn_verify_account).isEnabled());
    }

    @Test
    public void documentIsShrunkUploadedAndThePageReloaded() throws Exception {
        home.logIn(backend, "alice", "Secret-1");
        View dialog = openUploadDialog();
        ((Spinner) dialog.findViewById(R.id.doc_type)).setSelection(1);
        // The smooth photo can be shrunk under the limit, so the upload is accepted.
        pickFromGallery(dialog, false);
        dialog.findViewById(R.id.btn_verify_account).performClick();
        TestBackend.awaitOnMain(() -> home.url().contains("doc_upload_status=success"));
    }

    @Test
    public void refusedUploadTellsThePageTheServersError() throws Exception {
        home.logIn(backend, "alice", "Secret-1");
        View dialog = openUploadDialog();
        // The noisy photo stays over the limit after shrinking, so the server refuses it.
        pickFromGallery(dialog, true);
        dialog.findViewById(R.id.btn_verify_account).performClick();
        TestBackend.awaitOnMain(() -> home.url().contains("doc_upload_status=failed"));
        assertTrue(home.url().contains("doc_upload_error=640"));   // the stand-in's document_too_large
    }

    @Test
    public void uploadWithALostSessionShowsAToastAndKeepsTheDialog() throws Exception {
        // The login response is kept for its session and user tokens, which the logout below
        // needs.
        JSONObject login = home.logIn(backend, "alice", "Secret-1");
        View dialog = openUploadDialog();
        pickFromGallery(dialog, false);
        // Logging out on the backend behind the app's back ends the session the upload will try to
        // use.
        backend.post("Authentication.svc/Logout", "{}", login.getString("sessionToken"), login.getString("userToken"));
        dialog.findViewById(R.id.btn_verify_account).performClick();
        TestBackend.awaitOnMain(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Operation failed! Try again later", ShadowToast.getTextOfLatestToast());
        // After the failure, the progress view is hidden, the page is not reloaded with an upload
        // status, and the dialog stays open for another try.
        assertFalse(dialog.findViewById(R.id.progress_container).isShown());
        assertFalse(home.url().contains("doc_upload_status"));
        assertTrue(dialog.isShown());
    }
}
