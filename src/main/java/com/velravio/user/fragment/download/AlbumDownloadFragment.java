/*
 * Lists album folders found in a dot-prefixed music directory on external storage and opens a
 * detail screen for the album tapped. Once read/write permission is granted, the directory is
 * scanned. Each qualifying entry becomes an AlbumDownloadModel whose cover bytes are looked up in
 * Dbase by the entry's path, and a new adapter is set on the RecyclerView. onUpdate, reached
 * through DownloadFragment.onDownloadSongUpdate, repeats the same clear-and-rescan so the list can
 * pick up new downloads. A tap swaps DownloadedAlbumDetailFragment into the fy_music container and
 * records the change on the back stack.
 */
package com.velravio.user.fragment.download;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.Database.Dbase;
import com.velravio.user.helper.ReadWritePermission;
import com.velravio.user.model.AlbumDownloadModel;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment registers for download updates from DownloadFragment, and onUpdate is its refresh
 * entry point.
 */
public class AlbumDownloadFragment extends Fragment implements DownloadFragment.onDownloadSongUpdate {
    private ProgressBar progressbar;
    private RecyclerView recycleView;
    /**
     * This list is reused across scans, and each scan clears it first so entries from an earlier
     * scan are not listed twice.
     */
    ArrayList<AlbumDownloadModel> arrayList = new ArrayList<>();
    private RelativeLayout ry_main;
    private TextView txt_nodata;

    public AlbumDownloadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album_download, container, false);
        initUI(view);

        // The field outlives the view, so without this clear a recreated view would append the
        // same folders again.
        arrayList.clear();

        // Nothing is scanned until requestPermission is called and the grant callback fires, with
        // ry_main handed to the permission helper as its view. This code sets an adapter only
        // inside that callback.
        new ReadWritePermission(getActivity(), ry_main, new ReadWritePermission.onPermissionListener() {
            @Override
            public void onPermissionGrand() {
                String ExternalStorageDirectoryPath = Environment
                        .getExternalStorageDirectory()
                        .toString();

                // This is the root of all albums, not a single album, and it is passed on
                // unchanged as the detail screen's path argument.
                final String path = ExternalStorageDirectoryPath + "/.Gateway Stream Music";

                Log.d("Files", "Path: " + path);
                File directory = new File(path);
                File[] files = directory.listFiles();
                // listFiles returns null when the path is missing, is not a directory or cannot be
                // read, and in that case no adapter is set.
                if (files != null) {
                    Log.d("Files", "Size: " + files.length);
                    // Rows follow the order listFiles returns, which the file API does not
                    // guarantee to be sorted.
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());

                        // every entry except the video folder is an album
                        if (!files[i].getName().equalsIgnoreCase("Video")) {
                            Dbase dbase = new Dbase(getActivity());
                            // Cover bytes are looked up by the album folder's full path, which has
                            // to match the key Dbase stored them under.
                            byte[] bytes = dbase.getAlbumImage(files[i].getPath());
                            arrayList.add(new AlbumDownloadModel(files[i].getName(), bytes));
                        }
                    }

                    AlbumDownloadAdapter adapter = new AlbumDownloadAdapter(getActivity(), arrayList, new AlbumDownloadAdapter.onAlbumDownloadListener() {
                        @Override
                        public void onAlbumDownloadClick(String album_name, byte[] album_image) {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            DownloadedAlbumDetailFragment albumDetailFragment = new DownloadedAlbumDetailFragment();
                            Bundle bundle = new Bundle();
                            // The detail screen receives the album name, its cover bytes, the root
                            // path and a whichplay tag of downloadedSong.
                            bundle.putString("name", album_name);
                            bundle.putByteArray("image", album_image);
                            bundle.putString("path", path);
                            bundle.putString("whichplay", "downloadedSong");
                            albumDetailFragment.setArguments(bundle);
                            // Using replace together with addToBackStack lets back bring this list
                            // back into the fy_music container.
                            fragmentTransaction.replace(R.id.fy_music, albumDetailFragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                    recycleView.setAdapter(adapter);
                }

            }
        }).requestPermission();

        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_download_album);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        txt_nodata = view.findViewById(R.id.txt_nodata_downloadAlbum);
        ry_main = view.findViewById(R.id.ry_main_downloadalbum);
        recycleView = view.findViewById(R.id.ry_download_album);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onUpdate() {
        // The list is cleared before the rescan, which refills it and sets a fresh adapter over
        // it.
        arrayList.clear();

        // The permission request, scan and adapter setup here copy those in onCreateView, so a
        // change to one copy must also be made to the other.
        new ReadWritePermission(getActivity(), ry_main, new ReadWritePermission.onPermissionListener() {
            @Override
            public void onPermissionGrand() {
                String ExternalStorageDirectoryPath = Environment
                        .getExternalStorageDirectory()
                        .toString();

                final String path = ExternalStorageDirectoryPath + "/.Gateway Stream Music";

                Log.d("Files", "Path: " + path);
                File directory = new File(path);
                File[] files = directory.listFiles();
                if (files != null) {
                    Log.d("Files", "Size: " + files.length);
                    // Rows follow the order listFiles returns, which the file API does not
                    // guarantee to be sorted.
                    for (int i = 0; i < files.length; i++) {
                        Log.d("Files", "FileName:" + files[i].getName());

                        // every entry except the video folder is an album
                        if (!files[i].getName().equalsIgnoreCase("Video")) {
                            Dbase dbase = new Dbase(getActivity());
                            byte[] bytes = dbase.getAlbumImage(files[i].getPath());
                            arrayList.add(new AlbumDownloadModel(files[i].getName(), bytes));
                        }
                    }

                    AlbumDownloadAdapter adapter = new AlbumDownloadAdapter(getActivity(), arrayList, new AlbumDownloadAdapter.onAlbumDownloadListener() {
                        @Override
                        public void onAlbumDownloadClick(String album_name, byte[] album_image) {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            DownloadedAlbumDetailFragment albumDetailFragment = new DownloadedAlbumDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("name", album_name);
                            bundle.putByteArray("image", album_image);
                            bundle.putString("path", path);
                            bundle.putString("whichplay", "downloadedSong");
                            albumDetailFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.fy_music, albumDetailFragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    });
                    recycleView.setAdapter(adapter);
                }

            }
        }).requestPermission();

    }
}
