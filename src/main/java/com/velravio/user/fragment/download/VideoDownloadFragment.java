/*
 * Lists downloaded videos in a three-column grid once storage permission is granted. Every entry
 * of the Video folder under external storage is added to arrayList by absolute path and shown
 * through VideoDownloadAdapter. A tap hands the title and path to MainActivity.onVideoPlay, with
 * an empty second argument.
 */
package com.velravio.user.fragment.download;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.helper.ReadWritePermission;

import java.io.File;
import java.util.ArrayList;

public class VideoDownloadFragment extends Fragment {

    private RecyclerView recycleView;
    ArrayList<String> arrayList=new ArrayList<>();
    private RelativeLayout ry_main;

    public VideoDownloadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_download, container, false);
        initUI(view);
        // Cleared first so that re-creating the view does not add the folder's files a second
        // time.
        arrayList.clear();
        new ReadWritePermission(getActivity(), ry_main, new ReadWritePermission.onPermissionListener() {
            @Override
            public void onPermissionGrand() {
                String path = Environment.getExternalStorageDirectory().toString() + "/Gateway Stream Music/Video";
                Log.d("Files", "Path: " + path);
                // listFiles returns null when the folder is missing or unreadable; then no adapter
                // is set and the grid stays empty. Entries are not filtered by type, so anything
                // in the folder is listed.
                File[] files = new File(path).listFiles();

                if (files != null) {
                    Log.d("Files", "Size: " + files.length);
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());
                        arrayList.add(files[i].getAbsolutePath());
                    }
                    // The host must be MainActivity for the cast in the tap handler.
                    VideoDownloadAdapter videoDownloadAdapter =new VideoDownloadAdapter(getActivity(), arrayList, new VideoDownloadAdapter.onVideoPlayListener() {
                        @Override
                        public void onVideoPlay(String title, String filepath) {
                            ((MainActivity) getActivity()).onVideoPlay(title,"",filepath);
                        }
                    });
                    recycleView.setAdapter(videoDownloadAdapter);
                }

            }
        }).requestPermission();
        return view;

    }

    private void initUI(View view) {
        ry_main = view.findViewById(R.id.ry_main_videoDownloaded);
        recycleView = view.findViewById(R.id.ry_videoDownloaded);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        recycleView.setLayoutManager(layoutManager);
    }
}
