// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelectionModel: written for this
// app (for its PhotoPickUtil). The gallery is a dialog listing the image files of the device's
// Pictures folder with check boxes; the camera, a device that is not rebuilt, answers onCancel().
package com.luck.picture.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PictureSelectionModel {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private List<LocalMedia> selectionData = new ArrayList<>();

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Items picked before; they start ticked. */
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        this.selectionData = selectionData == null ? new ArrayList<>() : selectionData;
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        // The library opens the device camera here; this stub reports a cancel at once.
        if (camera) {
            listener.onCancel();
            return;
        }
        // Ticked items by path, in the order they were ticked.
        final Map<String, LocalMedia> chosen = new LinkedHashMap<>();
        for (LocalMedia media : selectionData) {
            chosen.put(media.getPath(), media);
        }
        List<String> paths = new ArrayList<>();
        // Only files directly inside the public Pictures folder are listed; the library's picker
        // gathers images from the device's media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && mimeType(file.getName()) != null) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        for (String path : chosen.keySet()) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String path : paths) {
            final CheckBox box = new CheckBox(activity);
            box.setText(new File(path).getName());
            box.setChecked(chosen.containsKey(path));
            box.setOnCheckedChangeListener((view, checked) -> {
                if (!checked) {
                    chosen.remove(path);
                } else if (chosen.size() >= maxSelectNum) {
                    view.setChecked(false);
                    Toast.makeText(activity, "最多只能选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.put(path, new LocalMedia(path, mimeType(path)));
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // A plain dialog of named check boxes takes the place of the library's own picker screen
        // with its thumbnail grid.
        new AlertDialog.Builder(activity)
                .setTitle("选择图片")
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onResult(new ArrayList<>(chosen.values())))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    /** "image/..." for an image file name, else null. */
    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!IMAGE_EXTENSIONS.contains(ext)) {
            return null;
        }
        return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
    }
}
