package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host's media store (content://media/external/...), which Robolectric lacks: one in-memory
 * table of media files with the device's columns, seen through the images, video and audio
 * collections (by media_type) and the files collection (all). As the device's provider, it wraps
 * the selection in parentheses, keeps each file's bucket (its folder), and an insert without _data
 * gets a file of its own that openFile reads and writes.
 */
public class MediaStandIn extends ContentProvider {
	public static final String AUTHORITY = "media";
	private static final String[] COLUMNS = { "_data", "_display_name", "_size", "date_added", "date_modified",
			"datetaken", "mime_type", "title", "description", "is_pending", "bucket_id", "bucket_display_name",
			"media_type", "width", "height", "orientation", "duration", "artist", "album" };

	/** The types the media scanner gives these extensions. */
	static final Map<String, String> MIME = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
			"mp3", "audio/mpeg", "mp4", "video/mp4", "pdf", "application/pdf", "doc", "application/msword",
			"txt", "text/plain");
	private static MediaStandIn current;
	private static Object application;

	private SQLiteDatabase db;

	/** The provider of the running application, registered with the host on first use. */
	public static MediaStandIn install() {
		if (application != RuntimeEnvironment.getApplication()) {
			current = Robolectric.setupContentProvider(MediaStandIn.class, AUTHORITY);
			application = RuntimeEnvironment.getApplication();
		}
		return current;
	}

	/**
	 * Writes a file at this path under the external storage and indexes it as the media scanner
	 * does; returns the file.
	 */
	public static File add(String relativePath, byte[] data) throws IOException {
		MediaStandIn media = install();
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		String name = file.getName();
		String mime = MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
		String kind = mime == null ? "file" : mime.startsWith("image/") ? "images/media"
				: mime.startsWith("audio/") ? "audio/media" : mime.startsWith("video/") ? "video/media" : "file";
		ContentValues v = new ContentValues();
		v.put("_data", file.getAbsolutePath());
		v.put("mime_type", mime);
		media.insert(Uri.parse("content://media/external/" + kind), v);
		return file;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT,"
				+ " title TEXT, description TEXT, is_pending INTEGER DEFAULT 0, bucket_id INTEGER,"
				+ " bucket_display_name TEXT, media_type INTEGER DEFAULT 0, width INTEGER, height INTEGER,"
				+ " orientation INTEGER, duration INTEGER, artist TEXT, album TEXT)");
		return true;
	}

	/** Adds an existing picture file, as the media scanner does; returns its id. */
	public long addImage(File file) {
		ContentValues v = new ContentValues();
		v.put("_data", file.getAbsolutePath());
		v.put("mime_type", "image/" + (file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpeg"));
		return ContentUris.parseId(insert(Uri.parse("content://media/external/images/media"), v));
	}

	/** media_type of a collection uri: 1 images, 2 audio, 3 video, -1 the files collection. */
	private static int mediaType(Uri uri) {
		List<String> p = uri.getPathSegments();
		String kind = p.size() > 1 ? p.get(1) : "";
		return kind.equals("images") ? 1 : kind.equals("audio") ? 2 : kind.equals("video") ? 3 : -1;
	}

	/** The row id at the end of an item uri, or -1 for a collection. */
	private static long id(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}

	private static String where(Uri uri, String selection) {
		StringBuilder w = new StringBuilder("1");
		int type = mediaType(uri);
		if (type > 0)
			w.append(" AND media_type=").append(type);
		if (id(uri) >= 0)
			w.append(" AND _id=").append(id(uri));
		if (selection != null && !selection.isEmpty())
			w.append(" AND (").append(selection).append(")");
		return w.toString();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String cols = projection == null ? "*" : String.join(", ", projection);
		String sql = "SELECT " + cols + " FROM files WHERE " + where(uri, selection)
				+ (sortOrder == null || sortOrder.isEmpty() ? "" : " ORDER BY " + sortOrder);
		Cursor c = db.rawQuery(sql, args);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues();
		for (String c : COLUMNS)
			if (values.containsKey(c))
				v.put(c, values.getAsString(c));
		int type = mediaType(uri);
		v.put("media_type", Math.max(type, 0));
		long now = System.currentTimeMillis() / 1000;
		v.put("date_added", now);
		if (!v.containsKey("_data")) {
			String name = v.containsKey("_display_name") ? v.getAsString("_display_name") : "media";
			File dir = new File(getContext().getExternalFilesDir(null), type == 1 ? "Pictures" : "Media");
			dir.mkdirs();
			String ext = "image/png".equals(v.getAsString("mime_type")) ? ".png" : type == 1 ? ".jpg" : "";
			v.put("_data", new File(dir, name + "_" + System.nanoTime() + ext).getAbsolutePath());
		}
		File file = new File(v.getAsString("_data"));
		v.put("_display_name", file.getName());
		if (!v.containsKey("title"))
			v.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
		v.put("_size", file.length());
		v.put("date_modified", file.exists() ? file.lastModified() / 1000 : now);
		File folder = file.getParentFile();
		v.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
		v.put("bucket_display_name", folder.getName());
		long id = db.insert("files", null, v);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		ContentValues v = new ContentValues();
		for (String c : COLUMNS)
			if (values.containsKey(c))
				v.put(c, values.getAsString(c));
		int n = v.size() == 0 ? 0 : db.update("files", v, where(uri, selection), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete("files", where(uri, selection), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor c = query(uri, new String[] { "mime_type" }, null, null, null)) {
			return id(uri) >= 0 && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** The file of an item, to read or write. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path;
		try (Cursor c = query(uri, new String[] { "_data" }, null, null, null)) {
			if (id(uri) < 0 || !c.moveToFirst())
				throw new FileNotFoundException(uri.toString());
			path = c.getString(0);
		}
		File file = new File(path);
		if (mode.contains("w")) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				throw new FileNotFoundException(e.getMessage());
			}
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}
}
