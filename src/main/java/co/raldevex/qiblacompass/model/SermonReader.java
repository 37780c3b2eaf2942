/*
 * Loads per-language sermon lists and single sermon texts. It downloads text files into an
 * app-specific external folder and parses them, using Firebase Storage when the flag read from
 * PermissionsInfo equals 1 and plain HTTP otherwise. All state is static: one list listener, one
 * sub-file listener, a one-language cache of the last parsed list, and the base file name of the
 * latest list request. getSermonList picks the list file for a language tag, and the download path
 * reads it and hands it to createSermonList, which caches the result and notifies the listener.
 * getSubFileFromFirebase builds names from the stored base name, so a list must be requested
 * before any sermon body.
 */
package co.raldevex.qiblacompass.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import co.raldevex.qiblacompass.tool.PermissionsInfo;
import co.raldevex.qiblacompass.util.FileUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SermonReader extends BaseReader {

	/**
	 * Receives the outcome of a list request; it is held in one static field, so each
	 * getSermonList call replaces the previous listener.
	 */
	public interface ISermonReaderListener {

		void onSermonListReady(List<Sermon> sList);

		void onSermonListDownloadFailure();

		void onRequestPermission();
	}

	/**
	 * Receives the same Sermon object passed to getSubFileFromFirebase once its content has been
	 * set, either to the file text or to CONTENT_FAILURE_TEXT.
	 */
	public interface ISermonSubFileListener {

		void onFinish(Sermon processedSermon);
	}

	/**
	 * Content given to a sermon whose body download failed, so callers can tell a failure from
	 * loaded text.
	 */
	public final static String CONTENT_FAILURE_TEXT = "---";
	/**
	 * Indexed in the order getSermonList uses: 0 en, 1 tr and az, 2 ar, 3 de, 4 fr, 5 ru, 6 id. A
	 * list file is base + names + .txt and a sermon body is base + index + .txt.
	 */
	private final static String[] BASE_SERMON_FILE_NAME = { "hutbe_eng_", "hutbe_tr_", "hutbe_arab_", "hutbe_de_",
			"hutbe_fr_", "hutbe_ru_", "hutbe_id_"};
	/**
	 * Path segment placed between the HTTP host and the file name on the non-Firebase download
	 * path.
	 */
	private static final String REMOTE_FOLDER_NAME = "/hutbes";
	/**
	 * Every download and every read uses this same subfolder, so a file with the same name is
	 * overwritten by the next download.
	 */
	private static final String SERMON_FOLDER_NAME = "/Sermons";
	private static final String SERMON_MAIN_FILE_POSTFIX = "names";
	private static final String FILE_EXTENSION = ".txt";
	/**
	 * Entries in a list file are separated by ';' and each entry's date part and title by ' -';
	 * Arabic lists ignore ';' and take one entry per line.
	 */
	private static final String SPLIT_SERMONS = ";";
	private static final String SPLIT_SERMONS_CONTENT = " -";
	/**
	 * Set just before readFile runs or a background task starts, because readFile and the
	 * AsyncTasks take their folder path from it rather than from a parameter.
	 */
	private static Context applicationContext = null;
	/**
	 * Cache of one parsed list plus the tag it was built for; a request for the same tag is
	 * answered from it without downloading.
	 */
	private static List<Sermon> lastReadSermonList = null;
	private static String lastReadLanguageTag = null;
	private static ISermonReaderListener listener = null;
	private static ISermonSubFileListener subFileListener = null;
	/**
	 * Tag of the latest getSermonList call; read when a download finishes to choose line parsing
	 * for ar and to label the cache.
	 */
	private static String currentUsingLanguageTag = null;
	/**
	 * Set only in getMainFileFromFirebase after its network check; getSubFileFromFirebase builds
	 * body file names from it.
	 */
	private static String currentUsingBaseFileName = null;

	// region Communication with listener

	private static void performOnSermonListReady(List<Sermon> sList) {
		// Each perform method drops the event when no listener is registered, so callers need no
		// null checks.
		if (listener != null) {
			listener.onSermonListReady(sList);
		}
	}

	private static void performOnSermonListDownloadFailure() {
		if (listener != null) {
			listener.onSermonListDownloadFailure();
		}
	}

	private static void performOnRequestPermission() {
		if (listener != null) {
			listener.onRequestPermission();
		}
	}

	private static void performOnFinishForSubFileListener(Sermon processedSermon) {
		if (subFileListener != null) {
			subFileListener.onFinish(processedSermon);
		}
	}

	// endregion Communication with listener

	public static void setSubFileListener(ISermonSubFileListener sslIn) {
		subFileListener = sslIn;
	}

	/**
	 * Returns true for tr, az, en, ar, de and id at any time, and true for fr and ru only once the
	 * device clock is past a fixed release moment. It returns false for every other tag, including
	 * null.
	 */
	public static boolean checkSermonIsAvailable(Activity ctx) {
		String langTag = getCurrentLanguageTag(ctx);
		if ("tr".equals(langTag) || "az".equals(langTag)) {
			return true;
		} else if ("en".equals(langTag)) {
			return true;
		} else if ("ar".equals(langTag)) {
			return true;
		} else if ("de".equals(langTag)) {
			return true;
		} else if ("fr".equals(langTag) || "ru".equals(langTag)) {
			// These languages become available only after their release date
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
			try {
				// The fixed moment is parsed in the device's default time zone, so the cut-over
				// happens at that local time; a parse failure falls through to false.
				Date releaseDate = sdf.parse("11.07.2018 23:30");
				Date currentDate = Calendar.getInstance().getTime();
				if (currentDate != null && currentDate.after(releaseDate)) {
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if ("id".equals(langTag)) {
			return true;
		}

		return false;
	}

	/**
	 * Takes the tag from BaseReader.getCurrentLanguageTag and delegates to the overload, which
	 * stores the listener again.
	 */
	public static void getSermonList(Activity ctx, ISermonReaderListener slIn) {
		listener = slIn;

		String langTag = getCurrentLanguageTag(ctx);
		getSermonList(ctx, langTag, listener);
	}

	/**
	 * On a cache hit the listener is called before this method returns; otherwise the download
	 * runs asynchronously. Example: en requests hutbe_eng_names.txt with base hutbe_eng_, az uses
	 * the Turkish files, and an unsupported or null tag delivers null to onSermonListReady at
	 * once.
	 */
	public static void getSermonList(Activity ctx, String languageTag, ISermonReaderListener sLIn) {
		listener = sLIn;
		currentUsingLanguageTag = languageTag;

		if (languageTag != null && languageTag.equals(lastReadLanguageTag)) {
			if (lastReadSermonList != null) {
				performOnSermonListReady(lastReadSermonList);
				return;
			}
		}

		if ("en".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[0] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[0]);
		} else if ("tr".equals(languageTag) || "az".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[1] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[1]);
		} else if ("ar".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[2] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[2]);
		} else if ("de".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[3] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[3]);
		} else if ("fr".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[4] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[4]);
		} else if ("ru".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[5] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[5]);
		} else if ("id".equals(languageTag)) {
			getMainFileFromFirebase(ctx.getApplicationContext(),
					BASE_SERMON_FILE_NAME[6] + SERMON_MAIN_FILE_POSTFIX + FILE_EXTENSION, BASE_SERMON_FILE_NAME[6]);
		} else {
			performOnSermonListReady(null);
		}
	}

	/**
	 * Treats the presence of any active network info as connectivity; when it is absent, the
	 * download paths report failure before touching storage.
	 */
	private static boolean hasNetworkConnection(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null) {
			return true;
		}
		return false;
	}

	private static boolean isStoragePermissionGranted(Context ctx) {
		// Below API 23 the storage permission is granted at install time, so only newer versions
		// query checkSelfPermission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("StoragePermission", "Permission is granted");
				return true;
			} else {
				Log.v("StoragePermission", "Permission is revoked");
				return false;
			}
		} else {
			Log.v("StoragePermission", "Permission is granted");
			return true;
		}
	}

	/**
	 * Reports failure at once without a network. Otherwise, with the PermissionsInfo flag equal to
	 * 1 it downloads through Firebase Storage, using the file name as a path from the bucket root,
	 * and parses in the success callback. Any other flag value passes the name pair to
	 * RequestRemoteMainFileReading.
	 */
	private static void getMainFileFromFirebase(final Context ctx, final String fileName, final String baseFileName) {
		if (!hasNetworkConnection(ctx)) {
			performOnSermonListDownloadFailure();
			return;
		}

		// Stored only after the network check, so a request that fails there leaves the previous
		// base name for later sub-file calls.
		currentUsingBaseFileName = baseFileName;

		if (PermissionsInfo.getInstance().getSermonsFromFirebase() == 1) {
			// Must match the path readFile and readFileLineByLine build, or the parse step will
			// not find the downloaded file.
			File myDir = new File(ctx.getExternalFilesDir("") + "/iQibla" + SERMON_FOLDER_NAME);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			File localFile = new File(myDir, fileName);

			FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
			StorageReference storageReference = firebaseStorage.getReference();
			StorageReference fileRef = storageReference.child(fileName);
			fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
				@Override
				public void onSuccess(FileDownloadTask.TaskSnapshot state) {
					// Arabic lists are read one entry per line; every other language is read whole
					// and split on ';'.
					if (!"ar".equals(currentUsingLanguageTag)) {
						// readFile builds its path from applicationContext, so it must be set
						// before the call.
						applicationContext = ctx;
						String content = readFile(fileName);
						createSermonListWithSplitting(ctx, content, baseFileName);
					} else {
						List<String> content = readFileLineByLine(ctx, fileName);
						if (content.size() > 0) {
							String[] sList = new String[content.size()];
							for (int i = 0; i < content.size(); i++) {
								sList[i] = content.get(i);
							}
							createSermonList(ctx, sList, baseFileName);
						}
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception exception) {
					// Posted to the main looper so the list listener runs on the UI thread.
					Handler mainHandler = new Handler(ctx.getMainLooper());
					Runnable myRunnable = new Runnable() {
						@Override
						public void run() {
							performOnSermonListDownloadFailure();
						}
					};
					mainHandler.post(myRunnable);
				}
			});
		} else {
			applicationContext = ctx;
			// Positional inputs: [0] the list file name, [1] the base name.
			new RequestRemoteMainFileReading().execute(new String[] { fileName, baseFileName });
		}
	}

	/**
	 * Downloads one sermon body named base + subFileIndex + .txt, for example hutbe_eng_ with 3
	 * giving hutbe_eng_3.txt, and stores its text in processedSermon. With sendResponse false the
	 * content is set with no callback. With true the sub-file listener gets the sermon on success
	 * and on failure. Without a network it posts the list listener's download failure instead.
	 */
	public static void getSubFileFromFirebase(final Context ctx, final int subFileIndex, final Sermon processedSermon,
			final boolean sendResponse) {

		if (!hasNetworkConnection(ctx)) {
			Handler mainHandler = new Handler(ctx.getMainLooper());
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					performOnSermonListDownloadFailure();
				}
			};
			mainHandler.post(myRunnable);
			return;
		}

		final String fileName = currentUsingBaseFileName + subFileIndex + FILE_EXTENSION;

		if (PermissionsInfo.getInstance().getSermonsFromFirebase() == 1) {
			File myDir = new File(ctx.getExternalFilesDir("") + "/iQibla" + SERMON_FOLDER_NAME);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			File localFile = new File(myDir, fileName);

			FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
			StorageReference storageReference = firebaseStorage.getReference();
			StorageReference fileRef = storageReference.child(fileName);
			fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
				@Override
				public void onSuccess(FileDownloadTask.TaskSnapshot state) {
					applicationContext = ctx;
					String content = readFile(fileName);
					// readFile returns null for an empty or unreadable file, so content can be
					// null even after a successful download.
					processedSermon.setContent(content);
					if (sendResponse) {
						performOnFinishForSubFileListener(processedSermon);
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception exception) {
					processedSermon.setContent(CONTENT_FAILURE_TEXT);
					if (sendResponse) {
						performOnFinishForSubFileListener(processedSermon);
					}
				}
			});
		} else {
			// The flag travels as the string 1 or 0 because RequestRemoteSubFileReading decodes
			// its Object inputs with String.valueOf.
			String respon = "0";
			if (sendResponse) {
				respon = "1";
			}

			applicationContext = ctx;
			new RequestRemoteSubFileReading().execute(fileName, respon, processedSermon);
		}
	}

	/**
	 * Reads the file into one String using the platform default charset. Returns null when the
	 * file is empty or an IOException occurs, including when the file does not exist.
	 */
	private static String readFile(String fileName) {
		File file = new File(applicationContext.getExternalFilesDir("") + "/iQibla" + SERMON_FOLDER_NAME + "/"
				+ fileName);
		String content = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			String temp = "";
			byte[] buffer = new byte[fis.available()];
			while (fis.read(buffer) != -1) {
				temp = new String(buffer);
			}
			fis.close();

			content = temp;
			if ("".equals(content)) {
				content = null;
			}
		} catch (IOException e) {
			;
		}

		return content;
	}

	/**
	 * Runs on the background thread of both AsyncTasks. It fetches the file over HTTP, reads the
	 * declared content length through FileUtil.readBytes, and writes the bytes to the local copy;
	 * it returns false on any exception.
	 */
	private static boolean readRemoteFile(String fileName) {
		try {
			File myDir = new File(applicationContext.getExternalFilesDir("") + "/iQibla" + SERMON_FOLDER_NAME);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			File localFile = new File(myDir, fileName);

			URL url = new URL("https://sermon-files.example" + REMOTE_FOLDER_NAME + "/" + fileName);
			URLConnection ucon = url.openConnection();
			int len = ucon.getContentLength();

			DataInputStream stream = new DataInputStream(url.openStream());

			byte[] buffer = FileUtil.readBytes(stream, len);
			stream.close();

			DataOutputStream fos = new DataOutputStream(new FileOutputStream(localFile));
			fos.write(buffer);
			fos.flush();
			fos.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Remote", "Error:" + e.toString());
		}

		return false;
	}

	/**
	 * Returns the lines in order without terminators; on an IOException it returns the lines read
	 * so far, which is an empty list when the file cannot be opened.
	 */
	private static List<String> readFileLineByLine(Context ctx, String fileName) {
		List<String> sList = new ArrayList<String>();

		try {
			File file = new File(ctx.getExternalFilesDir("") + "/iQibla" + SERMON_FOLDER_NAME + "/" + fileName);

			FileInputStream fis = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

			String line;
			while ((line = reader.readLine()) != null) {
				sList.add(line);
			}
			reader.close();
		} catch (IOException e) {
			;
		}

		return sList;
	}

	/**
	 * A null content gives a null array, which createSermonList turns into an empty list.
	 */
	private static void createSermonListWithSplitting(Context ctx, String content, String baseFileName) {
		String[] sList = null;
		if (content != null) {
			// Example: "X - First;Y - Second" splits into "X - First" and "Y - Second".
			sList = content.split(SPLIT_SERMONS);
		}

		createSermonList(ctx, sList, baseFileName);
	}

	/**
	 * Builds Sermon objects, caches the list under currentUsingLanguageTag and notifies the list
	 * listener, even when the list is empty.
	 */
	private static void createSermonList(Context ctx, String[] sList, String baseFileName) {
		List<Sermon> sermonList = new ArrayList<Sermon>();

		if (sList != null && sList.length > 0) {
			for (int i = 0; i < sList.length; i++) {
				Sermon processedSermon = null;

				if (sList[i] != null) {
					// Splitting "X - First" on " -" gives "X" and " First", which are trimmed to
					// date X and title First. An entry without " -" sets only the date, and text
					// after a second " -" is dropped.
					String[] sContentList = sList[i].split(SPLIT_SERMONS_CONTENT);

					if (sContentList != null) {
						processedSermon = new Sermon();

						if (sContentList.length > 0) {
							if (sContentList[0] != null) {
								processedSermon.setDate(sContentList[0].trim());
							} else {
								processedSermon.setDate("");
							}
						}

						if (sContentList.length > 1) {
							if (sContentList[1] != null) {
								processedSermon.setTitle(sContentList[1].trim());
							} else {
								processedSermon.setTitle("");
							}
						}

						// The index is 1-based by position in the file, so the second entry gets
						// index 2.
						processedSermon.setIndex(i + 1);
					}
				}

				if (processedSermon != null) {
					sermonList.add(processedSermon);
				}
			}
		}

		// Overwritten on every parse, so only one language is cached at a time.
		lastReadSermonList = sermonList;
		lastReadLanguageTag = currentUsingLanguageTag;

		performOnSermonListReady(sermonList);
	}

	// region Background methods

	static class RequestRemoteMainFileReading extends AsyncTask<String, Void, Boolean> {
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		String fileName;
		String baseFileName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... inputs) {
			boolean fileIsOk = false;
			try {
				fileName = inputs[0];
				baseFileName = inputs[1];

				fileIsOk = readRemoteFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("SermonReader", "E:" + e.getMessage());
			}
			return fileIsOk;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Parsing and the listener call happen on the UI thread here; the failure callback is
			// posted through a Handler and runs on a later pass of the main loop.
			if (result) {
				if (!"ar".equals(currentUsingLanguageTag)) {
					String content = readFile(fileName);
					createSermonListWithSplitting(applicationContext, content, baseFileName);
				} else {
					List<String> content = readFileLineByLine(applicationContext, fileName);
					if (content.size() > 0) {
						String[] sList = new String[content.size()];
						for (int i = 0; i < content.size(); i++) {
							sList[i] = content.get(i);
						}
						createSermonList(applicationContext, sList, baseFileName);
					}
				}
			} else {
				Handler mainHandler = new Handler(applicationContext.getMainLooper());
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						performOnSermonListDownloadFailure();
					}
				};
				mainHandler.post(myRunnable);
			}
		}
	}

	/**
	 * Downloads one sermon body in the background. Positional inputs: [0] the file name, [1] "1"
	 * to notify the sub-file listener, [2] the Sermon to fill.
	 */
	static class RequestRemoteSubFileReading extends AsyncTask<Object, Void, Boolean> {
		private String fileName;
		private boolean sendResponse;
		private Sermon processedSermon;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Object... inputs) {
			boolean fileIsOk = false;

			try {
				fileName = String.valueOf(inputs[0]);
				String respone = String.valueOf(inputs[1]);
				if ("1".equals(respone)) {
					sendResponse = true;
				} else {
					sendResponse = false;
				}
				// If this cast fails, the exception is caught below, the result is false and
				// processedSermon stays null.
				processedSermon = (Sermon) inputs[2];

				fileIsOk = readRemoteFile(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return fileIsOk;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// With no Sermon decoded, nothing is set and no callback fires.
			if (processedSermon != null) {
				if (result) {
					String content = readFile(fileName);
					processedSermon.setContent(content);

					if (sendResponse) {
						performOnFinishForSubFileListener(processedSermon);
					}
				} else {
					processedSermon.setContent(CONTENT_FAILURE_TEXT);

					if (sendResponse) {
						performOnFinishForSubFileListener(processedSermon);
					}
				}
			}
		}
	}

	// endregion Background methods
}
