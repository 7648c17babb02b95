/*
 * Shows the songs of one downloaded album. The album's encrypted files are read from its folder
 * under external storage, decrypted, written as plain copies into the app cache, and listed in a
 * RecyclerView that can play them. onCreateView reads the album name, cover bytes and play mode
 * from the arguments. Each onResume rebuilds the list through getmp3song, decrypt and createFile,
 * and wires a SongAdapter and the Play All button. The list entries point at the cache copies, so
 * deletemp3 removes those copies on onDestroy, and on onStop unless the player is active;
 * album_name names both the source folder and the cache folder.
 */
package com.velravio.user.fragment.download;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.Database.Dbase;
import com.velravio.user.Database.SongImageDatebase;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.PlayerActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.filehelper.EncryptDecryptUtils;
import com.velravio.user.filehelper.FileUtils;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadedAlbumDetailFragment extends Fragment {
    private TextView txt_tabtitle, txt_album_title, txt_album_size,txt_playall;
    private String album_name;
    private RecyclerView recycleView;
    private ProgressBar progressBar;
    private ImageView iv_album_image, iv_back;
    byte[] art;
    MediaMetadataRetriever metaRetriver;
    private byte[] album_image;
    private String whichplay;
    /**
     * The same list object is handed to SongAdapter and to MainActivity.onClickPlaySong; onResume
     * clears and refills it rather than assigning a new list.
     */
    final ArrayList<AudioModel> mainAudioList = new ArrayList<>();
    private SongAdapter songAdapter;
    public DownloadedAlbumDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_downloaded_album_detail, container, false);
        // Keys read are "name" (the album folder name), "image" (the cover bytes) and "whichplay"
        // (passed on to the adapter and the player); without arguments all three stay null.
        if (getArguments() != null) {
            album_name = getArguments().getString("name");
            album_image = getArguments().getByteArray("image");
            whichplay = getArguments().getString("whichplay");
        }
        initUI(view);
        txt_album_title.setText(album_name);
        txt_tabtitle.setText(album_name);
        // The cover bytes are decoded through getImage, and R.drawable.defautl is set as Glide's
        // error image for a failed load.
        Glide.with(getActivity()).asBitmap().load(getImage(album_image)).apply(new RequestOptions().error(R.drawable.defautl)).into(iv_album_image);
        iv_back.setOnClickListener(view1 -> getActivity().onBackPressed());
        return view;

    }

    /**
     * Decodes the whole array as an image; BitmapFactory returns null when the bytes are not a
     * decodable image, and the array itself must not be null because its length is read.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    private void initUI(View view) {
        iv_back = view.findViewById(R.id.iv_album_downloaded_back);
        iv_album_image = view.findViewById(R.id.iv_album_downloaded);
        txt_tabtitle = view.findViewById(R.id.txt_album_downloaded_tabtitle);
        txt_album_title = view.findViewById(R.id.txt_album_downloaded_title);
        txt_album_size = view.findViewById(R.id.txt_album_downloaded_size);
        txt_playall = view.findViewById(R.id.txt_downloadedalbum_playall);
        progressBar = view.findViewById(R.id.pb_album_detail_downloaded);
        recycleView = view.findViewById(R.id.ry_albumsong_downloaded);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager1);
    }

    /**
     * Builds the album's song list: each file in the album folder whose name contains "mp3" but
     * not "decrpytion" is decrypted into memory, written to a cache copy, and turned into an
     * AudioModel that points at that copy. It runs on the calling thread and hides the progress
     * bar when done, also when the folder is missing, in which case listFiles returns null and an
     * empty list comes back.
     */
    public ArrayList<AudioModel> getmp3song() {
        ArrayList<AudioModel> models=new ArrayList<>();
        File file = null;
        String path = Environment.getExternalStorageDirectory().toString() + "/.Gateway Stream Music";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        String bpath= path + File.separator + album_name;
        File[] files = new File(bpath).listFiles();
        int c=0;
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                // Matches "mp3" anywhere in the name, not only as the extension.
                if (files[i].getName().contains("mp3")) {
                    // Skip the temporary decrypted copies
                    if(!files[i].getName().contains("decrpytion")) {
                        byte[] mp3data = decrypt(files[i].getPath());
                        file = createFile(mp3data, files[i].getName(),c);
                        c++;
                        // The cover is looked up by the encrypted file's path, not by the path of
                        // the cache copy.
                        byte[] image= new SongImageDatebase(getActivity()).getSongImage(files[i].getAbsolutePath());
                        Log.d("Files", "FileName:" + files[i].getName());
                        // The title is the name up to its last dot, so "Intro.mp3" gives "Intro".
                        String title = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                        // A null file with non-null data means the write failed; null data was
                        // already reported by createFile, so each failing file raises one toast.
                        if (file != null) {
                            AudioModel songModel = new AudioModel("", "", title, file.getAbsolutePath(), "", "", "", album_name, "", "song", files[i].getName(), "", "", image, "true");
                            models.add(songModel);
                        } else if (mp3data != null)
                            Toast.makeText(getActivity(), "File is not complete.", Toast.LENGTH_SHORT).show();
                    }
            }

            }
        }
        progressBar.setVisibility(View.GONE);
        return models;
    }

    /**
     * Queries MediaStore for music rows whose stored path contains foldername anywhere, so "Jazz"
     * also matches "/x/JazzLive/a.mp3". The four columns are read by index in projection order,
     * and each row becomes an AudioModel with its cover looked up by path.
     */
    public ArrayList<AudioModel> getAllAudioFromDevice(final Context context, String foldername) {
        ArrayList<AudioModel> mainAudioList = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST
        };
        Uri.parse(getActivity().getExternalCacheDir().toString());
        Cursor cursor = context.getContentResolver().query(
                uri,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " +
                        "" +
                        MediaStore.Audio.Media.DATA + " like ? ",
                new String[]{"%" + foldername + "%"},
                null
        );
        System.out.println("Count::" + getActivity().getExternalCacheDir().toString());

        System.out.println("Count::" + uri);
        System.out.println("Count::" + MediaStore.Audio.Media.DATA + " like ? ");
        System.out.println("Count::" + (cursor != null ? cursor.getCount() : 0));


        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String TITLE = cursor.getString(1);;
                String ALBUM = cursor.getString(2);
                String ARTIST = cursor.getString(3);
                Log.e("Name :" + path.substring(path.lastIndexOf("/") + 1), " Album :" + ALBUM);
                Log.e("Path :" + path, " Artist :" + ARTIST);
                byte[] image= new SongImageDatebase(getActivity()).getSongImage(path);
                AudioModel audioModel = new AudioModel("", "", TITLE, path, "", "", "", ALBUM, "", "song", ARTIST, "", "", image, "true");
                mainAudioList.add(audioModel);
            }
            cursor.close();
        }
        return mainAudioList;

    }

    /**
     * Only valid after onResume's posted task has created songAdapter; it rebinds all rows from
     * mainAudioList.
     */
    public void onHightlightRefresh() {
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the whole file into memory and decodes it with the secret key from
     * EncryptDecryptUtils. Any exception, including a failed read, is logged and turned into a
     * null result.
     */
    private byte[] decrypt(String filepath) {
        byte[] decryptData = null;
        try {
            byte[] inputBytes = FileUtils.readFile(filepath);
            decryptData = EncryptDecryptUtils.decode(EncryptDecryptUtils.getInstance(getActivity()).getSecretKey(), inputBytes);
        } catch (Exception e) {
            decryptData = null;
            System.out.println("File Decrpytion failed : :" + e.getMessage());
        }
        return decryptData;
    }

    /**
     * Writes the decrypted bytes to cacheDir/album_name/"decrpytion"+name and creates the folder
     * if needed. An existing copy is overwritten, since FileOutputStream truncates it. Returns
     * null on an I/O error, or after a toast when readData is null.
     */
    private File createFile(byte[] readData,String name,int c) {
        File file = null;
        if (readData != null) {
            try {
                File myDirMP3 = new File(getActivity().getCacheDir(), album_name);
                if (!myDirMP3.exists()) {
                    myDirMP3.mkdirs();
                }

                file = new File(myDirMP3, "decrpytion" + name);
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(readData);
                } finally {
                    fileOutputStream.close();
                }
                return file;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        } else
            Toast.makeText(getActivity(), "File is not complete.", Toast.LENGTH_SHORT).show();

        return file;
    }

    /**
     * Removes decrypted copies in two passes. The first pass covers names in the external album
     * folder that contain both "mp3" and "decrpytion". The second covers names in the cache album
     * folder that contain "decrpytion". Files without "decrpytion" in the name are left in place.
     */
    public void deletemp3() {
        String path = Environment.getExternalStorageDirectory().toString() + "/.Gateway Stream Music";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        String bpath= path + File.separator + album_name;
        File[] files = new File(bpath).listFiles();
        if (files != null) {
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                if (files[i].getName().contains("mp3")) {
                    Dbase databaseAccess = new Dbase(getActivity());
                    databaseAccess.getAlbumImage(files[i].getPath());
                    Log.d("Files", "FileName:" + files[i].getName());

                    // Remove the temporary decrypted copies
                    if(files[i].getName().contains("decrpytion")) {
                        File file1 = new File(files[i].getPath());
                        if (file1.exists()) {
                            boolean result = file1.delete();
                            if(result)
                                System.out.println("file Deleted :"+files[i].getPath());
                            else
                                System.out.println("file not Deleted :"+files[i].getPath());
                        }
                    }
                }
            }
        }
        // getActivity() can be null by onDestroy, so the context is checked before the
        // cache directory is read.
        Context context = getActivity();
        if (context != null) {
            // listFiles returns null when the cache folder was never created, and then nothing is
            // deleted.
            File[] copies = new File(context.getCacheDir(), album_name).listFiles();
            if (copies != null) {
                for (File copy : copies) {
                    if (copy.getName().contains("decrpytion")) {
                        if (copy.delete())
                            System.out.println("file Deleted :" + copy.getPath());
                        else
                            System.out.println("file not Deleted :" + copy.getPath());
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println(" Player Destroy :::");
         // The copies are cleared here in every case, even when onStop kept them for the player.
         deletemp3();
    }
    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        // Posting moves the list build to a later message on this thread, so onResume returns with
        // the progress bar shown; getmp3song hides it when it finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mainAudioList.clear();
                mainAudioList.addAll( getmp3song());
                // A new adapter is made on each resume, over the same mainAudioList.
                songAdapter = new SongAdapter(getActivity(), mainAudioList, "", whichplay, new SongAdapter.onSongListener() {
                    @Override
                    public void onSongAlbumClick(String album_id, String whichplay) {
                        // Shows the album by id in place of R.id.fy_music and adds the change to
                        // the back stack, so Back returns here.
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", album_id);
                        bundle.putString("whichplay", whichplay);
                        albumDetailsFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fy_music, albumDetailsFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
                recycleView.setAdapter(songAdapter);
                // For example, three decrypted files show "3 Songs".
                txt_album_size.setText(mainAudioList.size() + " Songs");

                if (mainAudioList.size() > 0) {
                    txt_playall.setText("Play All");
                    txt_playall.setVisibility(View.VISIBLE);

                } else {
                    txt_playall.setVisibility(View.GONE);

                }
                txt_playall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while NotificationService.isAd is set. Otherwise the
                        // whole list plays from index 0, and the host must be MainActivity for the
                        // cast.
                        if (!NotificationService.isAd) {
                            ((MainActivity) getActivity()).onClickPlaySong(mainAudioList, 0, whichplay);
                            songAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println(" Player stop :::");
        // Copies are kept while PlayerActivity.activePlayer is true, because the listed entries
        // point at these cache files.
        if(!PlayerActivity.activePlayer)
        {
         deletemp3();
        }
    }
}
