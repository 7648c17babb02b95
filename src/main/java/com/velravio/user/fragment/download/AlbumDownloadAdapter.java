/*
 * Binds downloaded albums to list rows, each album being a name plus stored cover bytes, and
 * reports taps through onAlbumDownloadListener. Each row decodes its cover bytes into a Bitmap and
 * hands that to Glide, which shows a default drawable when loading fails.
 */
package com.velravio.user.fragment.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.model.AlbumDownloadModel;
import com.thin.downloadmanager.util.Log;

import java.util.ArrayList;

public class AlbumDownloadAdapter extends RecyclerView.Adapter<AlbumDownloadAdapter.AlbumDownloadViewHolder> {
    ArrayList<AlbumDownloadModel> arrayList;
    Context context;
    onAlbumDownloadListener listener;

    /**
     * The host receives the tapped album's name and its raw cover bytes, not the decoded Bitmap.
     */
    public interface onAlbumDownloadListener {
        public void onAlbumDownloadClick(String album_name, byte[] album_image);
    }

    public AlbumDownloadAdapter(Context albumDownloadFragment, ArrayList<AlbumDownloadModel> arrayList, onAlbumDownloadListener listener) {
        this.context = albumDownloadFragment;
        this.arrayList = arrayList;
        this.listener = listener;

        Log.e("Checking", arrayList.toString());
    }

    @NonNull
    @Override
    public AlbumDownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_album_download, viewGroup, false);
        return new AlbumDownloadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumDownloadViewHolder viewHolder, final int i) {

        viewHolder.txt_albumTitle.setText(arrayList.get(i).getAlbum_name());
        // Decoding runs synchronously during binding, before Glide receives the Bitmap; the error
        // drawable covers a load that fails.
        Glide.with(context)
                .asBitmap()
                .load(getImage(arrayList.get(i).getAlbum_image()))
                .apply(new RequestOptions().error(R.drawable.defautl))
                .into(viewHolder.iv_album_image);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position i captured at bind time, so rows must be rebound if items
                // shift before a tap.
                listener.onAlbumDownloadClick(arrayList.get(i).getAlbum_name(), arrayList.get(i).getAlbum_image());
            }
        });
    }

    /**
     * Decodes the whole array. bytes must not be null because its length is read, and
     * BitmapFactory returns null for data it cannot decode.
     */
    public static Bitmap getImage(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AlbumDownloadViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_albumTitle;
        private final ImageView iv_album_image;

        public AlbumDownloadViewHolder(View itemView) {
            super(itemView);
            iv_album_image = itemView.findViewById(R.id.iv_album_downloaded);
            txt_albumTitle = itemView.findViewById(R.id.txt_albumTitle_downloaded);
        }
    }
}
