/*
 * Keeps the images written under Pictures as in-memory rows whose id is the list position plus
 * one, and serves them through ContentProvider's query, openFile and getType.
 */
package com.talnedex.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * Host stand-in for the device's media store (authority "media"), which Robolectric does not have:
 * it holds the image files that the run made (`image` in a calls file), answers queries for them
 * with the columns asked for (newest first, with "limit N offset M"), and opens them.
 */
public class MediaStoreHost extends ContentProvider {
    private static final Pattern LIMIT = Pattern.compile("limit\\s+(\\d+)(?:\\s+offset\\s+(\\d+))?", Pattern.CASE_INSENSITIVE);
    private final List<Map<String, Object>> rows = new ArrayList<>();

    /** Registers the media store with the content resolver. */
    static MediaStoreHost install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return Robolectric.buildContentProvider(MediaStoreHost.class).create(info).get();
    }

    /** Writes a width x height image (a colour gradient; png or jpg by the name) into Pictures and adds it. */
    Uri add(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ((x * 255 / width) << 16) | ((y * 255 / height) << 8) | ((x ^ y) & 0xff));
            }
        }
        String format = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
        ImageIO.write(image, format, file);
        long id = rows.size() + 1;
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("mime_type", "image/" + (format.equals("png") ? "png" : "jpeg"));
        row.put("media_type", 1);
        row.put("width", width);
        row.put("height", height);
        row.put("orientation", 0);
        row.put("duration", 0);
        row.put("_size", file.length());
        row.put("bucket_id", (long) dir.getAbsolutePath().hashCode());
        row.put("bucket_display_name", dir.getName());
        row.put("date_added", System.currentTimeMillis() / 1000 + id);
        row.put("date_modified", System.currentTimeMillis() / 1000 + id);
        rows.add(row);
        return ContentUris.withAppendedId(Uri.parse("content://media/external/images/media"), id);
    }

    private Map<String, Object> row(Uri uri) {
        try {
            long id = ContentUris.parseId(uri);
            return id > 0 && id <= rows.size() ? rows.get((int) id - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        String sort = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        int max = args == null ? Integer.MAX_VALUE : args.getInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
        int offset = args == null ? 0 : args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        Matcher m = LIMIT.matcher((limit != null ? "limit " + limit : "") + " " + (sort != null ? sort : ""));
        if (m.find()) {
            max = Integer.parseInt(m.group(1));
            offset = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
        }
        String selection = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] selectionArgs = args == null ? null : args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        // a path asked for by "_data like ?" (the only selection with an argument that this store filters on)
        String like = selection != null && selection.contains("_data like ?") && selectionArgs != null ? selectionArgs[0].replace("%", "") : null;
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> one = row(uri);
        if (one != null) {
            found.add(one);
        } else if (!uri.getPath().contains("thumbnails")) {
            // Rows always come newest first whatever sort order is given, unlike the device's
            // media store.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (like == null || ((String) rows.get(i).get("_data")).contains(like)) {
                    found.add(rows.get(i));
                }
            }
        }
        String[] columns = projection != null ? projection : found.isEmpty() ? new String[]{"_id"} : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = offset; i < found.size() && i < offset + (long) max; i++) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = found.get(i).get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Unlike the device's media store, this overload drops selection and selectionArgs and passes
     * only the sort order, so every image row can come back.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return query(uri, projection, args, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Map<String, Object> row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opens read-only whatever mode is asked, where the device's media store honours write
        // modes.
        return ParcelFileDescriptor.open(new File((String) row.get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        Map<String, Object> row = row(uri);
        return row == null ? null : (String) row.get("mime_type");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Insert, delete and update change nothing and report null or zero, unlike the device's media
     * store.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
