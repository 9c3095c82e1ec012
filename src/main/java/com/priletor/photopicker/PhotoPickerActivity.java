/*
 * Lists the device's external image paths from MediaStore, newest first and GIFs optionally left
 * out, in a GridView. The adapter maps each cell back to a path, shifted by one when the camera
 * cell leads. Taps toggle a path in the selection, up to maxCount. The adapter dims selected
 * cells, and the done button shows the count and limit and returns the selection. A camera capture
 * writes to a file in the external cache and, on success, returns the current selection plus that
 * file at once.
 */
package com.priletor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priletor.core.R;
import com.priletor.photopicker.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images, newest first; taps select up to the given count and "done"
 * returns them. With the camera on, the first cell takes a new photo and returns it at once.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    /**
     * Image paths in query order; the grid position minus the camera offset indexes into this
     * list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Picked photos in tap order. A path appears at most once, because a second tap removes it
     * instead of adding it.
     */
    private final ArrayList<Photo> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    /**
     * The file the camera is asked to write. It is set on each camera tap and read when that
     * request's result arrives.
     */
    private File cameraFile;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_activity_photo_picker);
        // Defaults when the extras are missing: at most 9 photos, no camera, GIFs hidden and three
        // columns.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false);
        // Paths are loaded before the adapter exists, so its first getCount already counts them.
        loadPaths(getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));

        doneView = (TextView) findViewById(R.id.pp_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        GridView grid = (GridView) findViewById(R.id.pp_grid);
        grid.setNumColumns(getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Sets the label to 0 of the limit and disables done until something is picked.
        updateDone();
    }

    private void loadPaths(boolean showGif) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor the grid has only the camera cell, or no cells at all.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA and column 1 is MIME_TYPE, in the order of the projection above.
            if (showGif || !"image/gif".equals(cursor.getString(1))) {
                paths.add(cursor.getString(0));
            }
        }
        cursor.close();
    }

    private void onCellClick(int position) {
        if (showCamera && position == 0) {
            // With the selection full, the camera cell does nothing, because its photo would go
            // past the limit.
            if (selected.size() >= maxCount) {
                return;
            }
            // The millisecond timestamp gives each capture its own file name.
            cameraFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
            return;
        }
        // With the camera on, cell 1 shows paths[0]; for example, position 4 reads paths[3].
        String path = paths.get(position - (showCamera ? 1 : 0));
        int index = indexOf(path);
        // A selected photo is removed even when the selection is full. An unselected one is added
        // only below the limit, so with maxCount 2 and two photos picked, a third tap changes
        // nothing.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() < maxCount) {
            selected.add(new Photo(path));
        }
        updateDone();
        // Redraws every cell so its dimming follows the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by path string that returns -1 when the path is not selected. Both toggling
     * and each cell's dimming use it.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void updateDone() {
        doneView.setText(getString(R.string.pp_done, selected.size(), maxCount));
        // Done stays disabled while nothing is picked, so it never returns an empty list.
        doneView.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<Photo> photos) {
        // The ArrayList of Photo travels as a Serializable extra under KEY_SELECTED_PHOTOS.
        setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open with its selection unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            // A copy, so the capture goes back beside the picked photos without entering the
            // selection list. For example, 2 picked plus the capture returns 3, within the limit
            // checked at the camera tap.
            ArrayList<Photo> photos = new ArrayList<>(selected);
            photos.add(new Photo(cameraFile.getAbsolutePath()));
            finishWith(photos);
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra leading cell when the camera is on, so 20 images give 21 cells.
            return paths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Square cells sized from the screen width: 1080 px across 3 columns gives 360 px.
            int size = getResources().getDisplayMetrics().widthPixels / ((GridView) parent).getNumColumns();
            if (showCamera && position == 0) {
                // The camera cell is built new on each call. Only a SimpleDraweeView convertView
                // is reused, so this cell never turns into an image cell.
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText(R.string.pp_camera);
                camera.setGravity(android.view.Gravity.CENTER);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return camera;
            }
            SimpleDraweeView image = convertView instanceof SimpleDraweeView
                    ? (SimpleDraweeView) convertView : new SimpleDraweeView(PhotoPickerActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            String path = paths.get(position - (showCamera ? 1 : 0));
            ImageLoader.getInstance().loadImage(image, Uri.fromFile(new File(path)).toString());
            // A selected photo is shown dimmed.
            image.setAlpha(indexOf(path) >= 0 ? 0.5f : 1f);
            return image;
        }
    }
}
