/*
 * Shows a dialog where the user picks a document type, attaches a picture from the camera or
 * gallery, adds an optional comment and submits it through a DocumentCallback. open() creates an
 * UploadDialog fragment, gives it this uploader and the sorted type keys, and the dialog's widgets
 * use the three listeners returned by the package getters. Camera and gallery intents are started
 * from the dialog, and their results come back through onActivityResult. The picked file goes to
 * PreviewBitmapTask, which shrinks and previews it and then sets mFile. checkSubmitState enables
 * submitting only once both mSelectedType and mFile are set, and the back-stack listener finds the
 * dialog again by tag.
 */
package com.ralvetro.uploader;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.CursorLoader;

import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public final class DocumentUploader
{
	/**
	 * Passed to startActivityForResult on the dialog and matched in onActivityResult, together
	 * with REQUEST_GALLERY.
	 */
	public static final int REQUEST_CAMERA = 1552;

	public static final int REQUEST_GALLERY = 1553;

	/**
	 * Unit is KB: 4 * 1024 = 4096 KB, which doInBackground compares as 4096 * 1024 = 4194304
	 * bytes.
	 */
	private static final int DEFAULT_MAX_IMAGE_SIZE_KB = 4 * 1024;
	/**
	 * Tag the dialog is shown under, so the back-stack listener can find it again with
	 * findFragmentByTag.
	 */
	private static final String DIALOG_TAG = DocumentUploader.class.getName();

	private boolean mDialogAttached;
	private final boolean mShowComment;
	private DocumentCallback mDocumentCallback;
	/**
	 * Keys are the labels offered for selection; the value for the chosen key is what doUpload
	 * receives as documentType.
	 */
	private final Map<String,String> mDocumentTypes;
	private UploadDialog mDialog;
	/**
	 * Starts empty, so doUpload gets "" when the user never types a comment.
	 */
	private String mComment = "";
	/**
	 * Holds a map value, not a key, and stays null until a spinner item is selected.
	 */
	private String mSelectedType;
	/**
	 * The file to upload; for the camera it is the output file created before capture, and it is
	 * cleared while a preview decodes.
	 */
	private File mFile;
	private FragmentActivity mActivity;
	private int maxSize = DEFAULT_MAX_IMAGE_SIZE_KB;

	/**
	 * A null callback is replaced by a no-op one, so later calls never need a null check.
	 */
	public DocumentUploader(@NonNull FragmentActivity activity, @NonNull Map<String,String> typesMap, @Nullable DocumentCallback callback, boolean showComment)
	{
		mActivity = activity;
		mDocumentTypes = typesMap;
		mDocumentCallback = callback == null ? new DocumentCallback()
		{
			@Override
			public void doUpload(File uploadFile, String filename, String comment, DocumentUploader uploader) { }

			@Override
			public void onOpen() { }

			@Override
			public void onClose() { }
		} : callback;
		mShowComment = showComment;
		FragmentManager fManager = this.mActivity.getSupportFragmentManager();
		this.mActivity.getSupportFragmentManager().addOnBackStackChangedListener(() -> {

			// On every back-stack change the dialog is read again by tag, and an existing instance
			// is re-bound to this uploader with a fresh sorted copy of the type keys.
			mDialog = (UploadDialog) fManager.findFragmentByTag(DIALOG_TAG);
			mDialogAttached = mDialog != null;

			if(mDialogAttached)
			{
				mDialog.setUploader(this, new TreeSet<>(mDocumentTypes.keySet()));
			}
		});
	}

	
	/**
	 * These getters are package-private so the dialog can attach the listeners to its own views.
	 */
	TextWatcher getTextWatcher()
	{
			return mTextWatcher;
	}

	View.OnClickListener getOnClickListener()
	{
		return mOnClickListener;
	}

	AdapterView.OnItemSelectedListener getOnTypeSelectedListener()
	{
		return mOnTypeSelectedListener;
	}

	/**
	 * Takes the source file and returns the file to upload (the original, a recompressed copy, or
	 * null), keeping the preview in mBitmap.
	 */
	private class PreviewBitmapTask extends AsyncTaskCoroutine<File, File
			>
	{
		private Bitmap mBitmap;
		/**
		 * Fixed at construction and separate from the outer mDialog, so re-binding the outer field
		 * does not change which dialog this task updates.
		 */
		private UploadDialog mDialog;

		public PreviewBitmapTask(@NonNull final UploadDialog dialog)
		{
			mDialog = dialog;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The file was already passed to execute() as the parameter, so clearing mFile here
			// loses nothing; it is set again only in onPostExecute.
			mFile = null;
			mDialog.showProgress(true);
			mDialog.clearPreview();
		}

		@Override
		protected File doInBackground(File... files)
		{
			File file = files[0];

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);

			boolean isPortrait = options.outHeight > options.outWidth;
			// Height over width; for a 3000 x 4000 portrait shot this is 4000 / 3000 = 1.333.
			float outputImageRations = (float) options.outHeight / options.outWidth;

			// Decrease image size to reduce memory load

			final int MAX_SIZE = 1700;

			// Shrinks when either side exceeds 1700 px or the file reaches maxSize KB, for example
			// 4096 KB = 4194304 bytes.
			if(options.outHeight > MAX_SIZE || options.outWidth > MAX_SIZE || file.length() >= (maxSize * 1024))
			{
				int maxNinePatchSize = Math.max(options.outHeight, options.outWidth);

				// Sample size is the ceiling of the longer side over 1700; for 4000 px that is
				// ceil(2.35) = 3.
				options.inSampleSize = (int) Math.ceil(maxNinePatchSize / (float) MAX_SIZE);

				// Keeps at least 1 when the longer side is 1700 or less, or 0 after a failed
				// bounds decode.
				if(options.inSampleSize < 1)
				{
					options.inSampleSize = 1;
				}

				options.inJustDecodeBounds = false;
				// RGB_565 uses two bytes per pixel and drops alpha, halving memory against
				// ARGB_8888.
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

				if(mBitmap == null)
				{
					// onPostExecute sees mBitmap null and shows the failure message.
					return null;
				}

				// Scale the longer side down to MAX_SIZE, keeping the
				// original aspect ratio
				if(isPortrait)
				{
					// After the full decode outHeight holds the sampled height, so scaling happens
					// only if sampling left the longer side above 1700.
					if(options.outHeight > MAX_SIZE)
					{
						// For the 1.333 example the bitmap becomes (int)(1700 / 1.333) = 1275 wide
						// and 1700 high.
						mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (MAX_SIZE / outputImageRations), MAX_SIZE, false);
					}
				}
				else
				{
					// Square images take this branch, because isPortrait needs height strictly
					// greater than width.
					if(options.outWidth > MAX_SIZE)
					{
						mBitmap = Bitmap.createScaledBitmap(mBitmap, MAX_SIZE, (int) (MAX_SIZE * outputImageRations), false);
					}
				}

				try
				{
					// The copy keeps the source's name; a gallery pick already lives in the cache
					// as upload.png, so the copy takes that same path.
					File compressFile = new File(mActivity.getCacheDir(), file.getName());
					FileOutputStream fos = new FileOutputStream(compressFile);
					// First writes at quality 100; when that is still over maxSize KB (integer
					// division of the length), it rewrites at quality 80.
					if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
					{

						System.out.println("Bytes compressed #1: " + (float)compressFile.length()/(1024*1024));
						System.out.println("MAX SIZE: " + maxSize);
						if(compressFile.length()/1024 > maxSize) {
							FileOutputStream fos2 = new FileOutputStream(compressFile);
							if(mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos2))
								System.out.println("Bytes compressed #2: " + (float)compressFile.length()/(1024*1024));
							fos2.close();
						}
						fos.close();
						return compressFile;
					}

					fos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}

				// Returning null while mBitmap is set leaves mFile null in onPostExecute, so
				// checkSubmitState keeps submitting disabled.
				return null;
			}
			else
			{
				// Small enough as is: decoded at full size for the preview, and the original file
				// is uploaded unchanged.
				mBitmap = BitmapFactory.decodeFile(file.getPath());
			}

			return file;
		}

		@Override
		protected void onPostExecute(File file)
		{
			super.onPostExecute(file);

			// A missing view skips all dialog updates, but mFile is still stored.
			boolean isViewAttached = mDialog.getView() != null;

			if(mBitmap != null)
			{
				mFile = file;
				if(isViewAttached)
				{
					mDialog.showPreview(mBitmap);
				}
			}
			else
			{
				if(isViewAttached)
				{
					mDialog.showFailedPreviewPrepareMessage("Failed to get a picture!");
				}
			}

			if(isViewAttached)
			{
				// Uses the outer mDialog, not the task's own field.
				checkSubmitState();
				mDialog.showProgress(false);
			}
		}
	}

	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == REQUEST_CAMERA)
			{
				// The camera wrote into the mFile that takePhoto created and passed as
				// EXTRA_OUTPUT.
				startPreviewTask();
			}

			if(requestCode == REQUEST_GALLERY)
			{
				// Below KitKat the GET_CONTENT URI is queried for its DATA column to get a real
				// path; loadInBackground runs synchronously on this thread.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
					Uri uri = data.getData();
					String[] filePath = {MediaStore.Images.Media.DATA};
					CursorLoader cursorLoader = new CursorLoader(mActivity,uri,filePath,null,null,null);
					Cursor cursor =cursorLoader.loadInBackground();
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String picturePath = cursor.getString(column_index);
					cursor.close();
					mFile = new File(picturePath);
					startPreviewTask();
				}
				else if (data != null)
				{
					// From KitKat on, the document content is copied into the cache, because the
					// URI need not map to a file path.
					Uri uri = data.getData();

					try
					{
						mFile = copyInputStreamToFile(mActivity.getContentResolver(),uri);
						startPreviewTask();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		else if(requestCode == REQUEST_CAMERA)
		{
			// The capture was cancelled, so the empty file from takePhoto is not submitted.
			mFile = null;
			mDialog.clearPreview();
			checkSubmitState();
		}
	}

	/*
	 * Copies the picked content into a file in the cache directory.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private File copyInputStreamToFile(ContentResolver resolver, Uri surveyUri)
	{
		// Fixed name, so each pick overwrites the previous copy; after a failed copy the file is
		// still returned and its decode reports failure.
		File copyFile = new File(mActivity.getCacheDir(), "upload.png");
		try(OutputStream outputStream = new FileOutputStream(copyFile); final InputStream inputStream = resolver.openInputStream(surveyUri))
		{
			int read;
			byte[] bytes = new byte[1024];

			// read returns -1 at end of stream, which ends the loop.
			while((read = inputStream.read(bytes)) > 0)
			{
				outputStream.write(bytes, 0, read);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return copyFile;
	}

	private void startPreviewTask()
	{
		// A null mFile starts nothing.
		if(mFile != null)
		{
			new PreviewBitmapTask(mDialog).execute(mFile);
		}
	}

	private void openGallery()
	{
		Intent intent = new Intent();

		// GET_CONTENT pairs with the DATA-column lookup in onActivityResult, and OPEN_DOCUMENT
		// with OPENABLE guarantees a stream can be opened.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}
		else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("image/*");

		mDialog.startActivityForResult(Intent.createChooser(intent, "Select picture"), REQUEST_GALLERY);
	}

	private void submitDocument(String type, String comment, File file)
	{
		// Progress stays visible until hideProgress or close is called; note that doUpload takes
		// its arguments in a different order.
		mDialog.showProgress(true);
		mDocumentCallback.doUpload(file, type, comment, this);
	}

	private void takePhoto()
	{
		// Without permission the dialog asks for it, but nothing here retries the capture.
		if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			try
			{
				Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// Ensure that there's a camera activity to handle the intent
				if(startCamera.resolveActivity(mActivity.getPackageManager()) != null)
				{
					// FileProvider needs a provider declared under the authority packageName +
					// ".provider".
					mFile = createFileName();
					Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", mFile);
					startCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mDialog.startActivityForResult(startCamera, REQUEST_CAMERA);
				}
			}
			catch(IOException e)
			{
				Toast.makeText(mActivity, R.string.could_not_take_a_picture, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(mActivity, R.string.failed_cause_no_permission, Toast.LENGTH_SHORT).show();
			mDialog.checkAndRequestPermissions();
		}
	}

	private void checkSubmitState()
	{
		// Called after each preview and each type selection.
		mDialog.setSubmitButtonEnabled(mSelectedType != null && mFile != null);
	}

	private File createFileName() throws IOException
	{
		// Names follow "JPEG_yyyyMMdd_HHmmss", and createTempFile adds characters to that prefix.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String imageFileName = "JPEG_" + timeStamp;
		// Earlier captures are removed first, so at most one shown capture file stays in the
		// directory.
		deleteFiles();
		File storageDir = new File(mActivity.getApplicationContext().getFilesDir(), Environment.DIRECTORY_PICTURES);

		// createTempFile adds random characters between prefix and suffix. An IOException makes
		// takePhoto show a toast.
		storageDir.mkdirs();
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	public void deleteFiles() {
		File file = new File(mActivity.getApplicationContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
		// listFiles returns null when the directory does not exist; delete results are ignored.
		File[] flist = file.listFiles();
		if (flist == null) {
			return;
		}
		for (File index : flist){
			index.delete();
		}
	}

	public void open()
	{
		// Each call makes a new dialog; retainInstance keeps it through activity recreation, and
		// because it is not cancelable it is closed through the cancel button.
		mDialog = new UploadDialog();
		mDialog.setUploader(this, new TreeSet<>(mDocumentTypes.keySet()));
		mDialog.setRetainInstance(true);
		mDialog.setCancelable(false);
		mDialog.show(mActivity.getSupportFragmentManager(), DIALOG_TAG);
		mDialog.showComment(mShowComment);
		mDocumentCallback.onOpen();
	}

	public void close()
	{
		// onClose fires even when no dialog exists.
		if(mDialog != null)
		{
			mDialog.dismiss();
		}

		mDocumentCallback.onClose();
	}

	public void setMaxSize(int maxSize){
		// Values below 10 KB fall back to the default: setMaxSize(5) gives 4096, setMaxSize(2048)
		// gives 2048.
		if(maxSize < 10){
			this.maxSize = DEFAULT_MAX_IMAGE_SIZE_KB;
			return;
		}
		this.maxSize = maxSize;
	}

	public void hideProgress(){
		// Public so the upload code can stop the progress started by submitDocument.
		if(this.mDialog != null){
			this.mDialog.showProgress(false);
		}
	}

	private final TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Kept trimmed on every change, so "  abc " is stored as "abc".
			mComment = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Do nothing
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Do nothing
		}
	};

	/**
	 * Dispatches on view id; clicks from any other id are ignored.
	 */
	private final View.OnClickListener mOnClickListener = view ->
	{
		if(view.getId() == R.id.btn_make_photo)
		{
			takePhoto();
		}
		else
		{
			if(view.getId() == R.id.btn_open_gallery)
			{
				openGallery();
			}
			else
			{
				if(view.getId() == R.id.btn_verify_account)
				{
					submitDocument(mSelectedType, mComment, mFile);
				}
				else
				{
					if(view.getId() == R.id.cancel)
					{
						close();
					}
				}
			}
		}
	};

	private final AdapterView.OnItemSelectedListener mOnTypeSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Positions outside the map's size are ignored.
			if(-1 < position && position < mDocumentTypes.size())
			{
				// The spinner item is a map key, translated here into the value that
				// submitDocument will send.
				mSelectedType = mDocumentTypes.get(((SpinnerArrayAdapter) parent.getAdapter()).getItem(position));
				checkSubmitState();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			// Do nothing
		}
	};

	/**
	 * doUpload gets the map value for the type, and the dialog stays open until close() is called.
	 */
	public interface DocumentCallback
	{
		/**
		 * Callback method to fire up your api call to upload the document to the server
		 *
		 * @param file
		 *     file to upload to the server
		 * @param documentType
		 *     Type of the selected document
		 * @param comment
		 *     Optional comments specified for the document
		 * @param uploader
		 *     The instance of document uploader, can be used to close the dialog upon successful upload
		 */
		void doUpload(File file, String documentType, String comment, DocumentUploader uploader);

		/**
		 * Method will be called on when dialog is opened
		 */
		void onOpen();

		/**
		 * Method will be called on when dialog is closed
		 */
		void onClose();
	}
}
