/*
 * Scans the public DCIM folder and all its subfolders for .jpg, .jpeg and .png files while the
 * screen is created. Each file becomes a PicturePickBean holding its absolute path and the bitmap
 * from MkIgUtility.compressImageFromFile. The grid adapter reads listBean to show those bitmaps. A
 * tap puts the chosen path in the result and closes the screen.
 */
package com.cyrevo.kybs.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyrevo.kybs.R;
import com.cyrevo.kybs.base.BaseActivity;
import com.cyrevo.kybs.utility.MkIgUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册（DCIM）选择一张图片，路径以"choicePicture"返回
 */
public class PicturePickActivity extends BaseActivity {

    private GridView gvPicture;
    /**
     * Filled once by findPictures in onCreate before the adapter is attached; the grid and the
     * click handler both index into it by position.
     */
    private ArrayList<PicturePickBean> listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pick);
        gvPicture = (GridView) findViewById(R.id.gvPicture);
        setTitleText("选择图片");

        listBean = new ArrayList<PicturePickBean>();
        // The scan runs synchronously, so the grid shows exactly what was found before the adapter
        // is set.
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        gvPicture.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.size();
            }

            @Override
            public Object getItem(int position) {
                return listBean.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // A row is inflated only when the grid offers no recycled view; a recycled row
                // just gets its bitmap replaced.
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.item_picture_pick, parent, false);
                }
                ((ImageView) v.findViewById(R.id.igPicture)).setImageBitmap(listBean.get(position).getBit());
                return v;
            }
        });
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The single path still goes back as a list, so callers read it with
                // getStringArrayListExtra.
                ArrayList<String> listPath = new ArrayList<String>();
                listPath.add(listBean.get(position).getPickPath());
                Intent intent = new Intent();
                intent.putStringArrayListExtra("choicePicture", listPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void findPictures(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing, not a directory or unreadable; such a folder
        // adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing first lets IMG.JPG match as well as img.jpg.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Depth-first, so a subfolder's pictures land in listBean at the point where that
                // folder was listed.
                findPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                PicturePickBean bean = new PicturePickBean();
                bean.setPickPath(file.getAbsolutePath());
                bean.setBit(MkIgUtility.compressImageFromFile(file.getAbsolutePath()));
                listBean.add(bean);
            }
        }
    }
}
