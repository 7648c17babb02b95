/*
 * Lists songs with artwork, title and a price or album line, highlights the song the shared player
 * is on, and supports title search through a Filter. The list passed in stays as the search
 * source, while mData holds the rows now shown, and all binding and click handling read mData. A
 * row tap either plays the displayed songs marked paid, starting at the tapped one, or, for an
 * unpaid song, opens a pay dialog or reports the album to the listener. While
 * AlbumDetailsFragment.isAllPlay is false, a tap in an album-type list first requests a video ad.
 * The option icon opens OptionActivity for that song.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.activity.VideoAdActivity;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.volley.VideoAdApi;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.FavoriteViewHolder> implements Filterable {
    Context context;
    ArrayList<AudioModel> arrayList;
    /**
     * List context such as "downloadedSong", "single", "album" or "userplaylist", compared without
     * regard to case; it picks the artwork source, the click path and the extras sent to
     * OptionActivity.
     */
    String whichplay;
    String playlist_id;
    onSongListener listener;
    /**
     * Rows currently displayed; starts as the same list object as arrayList and is replaced by
     * each filter result, so positions in bind and click refer to this list.
     */
    private ArrayList<AudioModel> mData = null;
    SessionManager sessionManager;
    /**
     * Static flag that the option icon sets to true; this class never clears it.
     */
    public static boolean isChangeMusic = false;

    public SongAdapter(Context context, ArrayList<AudioModel> arrayList, String playlist_id, String whichplay , onSongListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.whichplay = whichplay;
        this.playlist_id = playlist_id;
        this.mData = arrayList;
        this.listener = listener;
        sessionManager = new SessionManager(context);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {

        // Highlighting needs a non-empty shared play queue; with none, the title colour is not set
        // in this bind.
        if (PlayerHelper.songPlayList != null && arrayList != null && PlayerHelper.songPlayList.size()>0){
            // mData is indexed by the displayed position here, so this compares against the song
            // that is shown.
            if (mData.get(position).getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink())){
                holder.txt_songName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                holder.txt_songName.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        // Downloaded songs use artwork stored as bytes, decoded by getImage, and hide the option
        // icon; other lists load the image link through Glide.
        if (whichplay.equalsIgnoreCase("downloadedSong")){
            holder.iv_option.setVisibility(View.GONE);
            Glide.with(context).load(getImage(mData.get(position).getDownloadedAudioImage())).into(holder.iv_songImage);
        } else {
            holder.iv_option.setVisibility(View.VISIBLE);
            Glide.with(context).load(mData.get(position).getAudioImage()).into(holder.iv_songImage);
        }

        holder.txt_songName.setText(mData.get(position).getAudioTitle());
        // A "Singles" entry priced "0.00" reads Free - artist, and other singles show the currency
        // symbol directly before the price; other types show album - artist.
        if (mData.get(position).getType().equalsIgnoreCase("Singles")){
            if (mData.get(position).getPrice().equalsIgnoreCase("0.00")){
                holder.txt_songDetails.setText("Free" + " - " +mData.get(position).getArtist());
            } else {
                holder.txt_songDetails.setText(mData.get(position).getCurrency_symbol()+mData.get(position).getPrice() + " - " +mData.get(position).getArtist());
            }
        } else {
            holder.txt_songDetails.setText(mData.get(position).getAlbum()+" - "+mData.get(position).getArtist());
        }

        // position is the bind-time index captured by this listener and is used to index mData
        // when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While NotificationService.isAd is true, a tap does nothing.
                if (!NotificationService.isAd){
                    if (whichplay.equalsIgnoreCase("downloadedSong")){
                        ((MainActivity)context).onClickPlaySong(mData,position,whichplay);
                        notifyDataSetChanged();
                    } else {
                        // Once isAllPlay is true, for example after an album-type tap below, taps
                        // skip the video-ad step.
                        if (AlbumDetailsFragment.isAllPlay){

                            // Id and the payment check both come from mData, the displayed list.
                            String Id =mData.get(position).getAudioId();
                            if (mData.get(position).isPayment().equalsIgnoreCase("true")){
                                int come_songs = 0;
                                ArrayList<AudioModel> all_songs = new ArrayList<>();
                                // Only paid-for songs are queued. Album and language come from
                                // each song's own entry.
                                for (int i=0;i<mData.size();i++){
                                    if (mData.get(i).isPayment().equalsIgnoreCase("true")){
                                        all_songs.add(new AudioModel(mData.get(i).getAudioId(),mData.get(i).getAlbumId(),mData.get(i).getAudioTitle(),mData.get(i).getAudioLink(),mData.get(i).getAudioImage(),mData.get(i).getPrice(),mData.get(i).getCurrency_symbol(),mData.get(i).getAlbum(),mData.get(i).getLanguage(),mData.get(i).getType(),mData.get(i).getArtist(),mData.get(i).getPlaylist(),mData.get(i).getLike(),mData.get(i).getDownloadedAudioImage(),mData.get(i).isPayment()));
                                    }
                                }

                                // Finds the tapped song in the reduced queue: with displayed A
                                // (paid), B (unpaid), C (paid) and C tapped, the queue is A, C and
                                // come_songs becomes 1. The id match ignores case and stops at the
                                // first hit.
                                for (int i=0;i<all_songs.size();i++){
                                    if (all_songs.get(i).getAudioId().equalsIgnoreCase(Id)){
                                        come_songs = i;
                                        break;
                                    }
                                }

                                ((MainActivity)context).onClickPlaySong(all_songs,come_songs,whichplay);
                                notifyDataSetChanged();

                            } else {
                                // For an unpaid song, single lists open the pay dialog with the
                                // song's id, title and a price made of the symbol, a space and the
                                // amount; other lists pass the album id and list context to the
                                // listener.
                                if (whichplay.equalsIgnoreCase("single")){
                                    PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Id",mData.get(position).getAudioId());
                                    bundle.putString("type","singles");
                                    bundle.putString("price",mData.get(position).getCurrency_symbol()+" "+mData.get(position).getPrice());
                                    bundle.putString("title",mData.get(position).getAudioTitle());
                                    bundle.putString("MainTitle","Single");
                                    payAndWatchDialog.setArguments(bundle);
                                    payAndWatchDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),"paynow");
                                } else {
                                    listener.onSongAlbumClick(mData.get(position).getAlbumId(),whichplay);
                                }

                            }
                        } else {
                            if (whichplay.equalsIgnoreCase("album") || whichplay.equalsIgnoreCase("searchalbum") || whichplay.equalsIgnoreCase("favalbum")){
                                // Set before the ad request returns, so a later tap takes the
                                // isAllPlay path whatever this request's outcome.
                                AlbumDetailsFragment.isAllPlay = true;
                                VideoAdApi videoAdApi = new VideoAdApi(context, new VideoAdApi.onVideoAdListener() {
                                    @Override
                                    public void onVideoAdSuccess(String title, String adv_video, String link, String link_label) {
                                        // When an ad is available, the ad screen is opened with
                                        // the album id, the list context and the tapped position
                                        // as a string, instead of playing here.
                                        Intent intent = new Intent(context, VideoAdActivity.class);
                                        intent.putExtra("album_id",mData.get(position).getAlbumId());
                                        intent.putExtra("whichplay",whichplay);
                                        intent.putExtra("pos",String.valueOf(position));
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onVideoAdFailed(String msg) {

                                        // With no ad to show, the tap gets the same paid or unpaid
                                        // handling as the isAllPlay path.
                                        String Id =mData.get(position).getAudioId();
                                        if (mData.get(position).isPayment().equalsIgnoreCase("true")){
                                            int come_songs = 0;
                                            ArrayList<AudioModel> all_songs = new ArrayList<>();
                                            for (int i = 0; i < mData.size(); i++){
                                                if (mData.get(i).isPayment().equalsIgnoreCase("true")){
                                                    all_songs.add(new AudioModel(mData.get(i).getAudioId(),mData.get(i).getAlbumId(),mData.get(i).getAudioTitle(),mData.get(i).getAudioLink(),mData.get(i).getAudioImage(),mData.get(i).getPrice(),mData.get(i).getCurrency_symbol(),mData.get(i).getAlbum(),mData.get(i).getLanguage(),mData.get(i).getType(),mData.get(i).getArtist(),mData.get(i).getPlaylist(),mData.get(i).getLike(),mData.get(i).getDownloadedAudioImage(),mData.get(i).isPayment()));
                                                }
                                            }

                                            for (int i=0;i<all_songs.size();i++){
                                                if (all_songs.get(i).getAudioId().equalsIgnoreCase(Id)){
                                                    come_songs = i;
                                                    break;
                                                }
                                            }

                                            ((MainActivity)context).onClickPlaySong(all_songs,come_songs,whichplay);
                                            notifyDataSetChanged();

                                        } else {
                                            if (whichplay.equalsIgnoreCase("single")){
                                                PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Id",mData.get(position).getAudioId());
                                                bundle.putString("type","singles");
                                                bundle.putString("price",mData.get(position).getCurrency_symbol()+" "+mData.get(position).getPrice());
                                                bundle.putString("title",mData.get(position).getAudioTitle());
                                                bundle.putString("MainTitle","Single");
                                                payAndWatchDialog.setArguments(bundle);
                                                payAndWatchDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),"paynow");
                                            } else {
                                                listener.onSongAlbumClick(mData.get(position).getAlbumId(),whichplay);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onVideoAdServerFailed(String msg) {

                                    }
                                });
                                // Requests an ad with the session token and the fixed kinds album
                                // and video; the result arrives through one of the three callbacks
                                // above.
                                videoAdApi.onVideoAd(sessionManager.getToken(),"album","video");
                            } else {
                                // Lists that are not album kinds skip the ad and apply the paid or
                                // unpaid handling directly.
                                String Id =mData.get(position).getAudioId();
                                if (mData.get(position).isPayment().equalsIgnoreCase("true")){
                                    int come_songs = 0;
                                    ArrayList<AudioModel> all_songs = new ArrayList<>();
                                    for (int i = 0; i < mData.size(); i++){
                                        if (mData.get(i).isPayment().equalsIgnoreCase("true")){
                                            all_songs.add(new AudioModel(mData.get(i).getAudioId(),mData.get(i).getAlbumId(),mData.get(i).getAudioTitle(),mData.get(i).getAudioLink(),mData.get(i).getAudioImage(),mData.get(i).getPrice(),mData.get(i).getCurrency_symbol(),mData.get(i).getAlbum(),mData.get(i).getLanguage(),mData.get(i).getType(),mData.get(i).getArtist(),mData.get(i).getPlaylist(),mData.get(i).getLike(),mData.get(i).getDownloadedAudioImage(),mData.get(i).isPayment()));
                                        }
                                    }

                                    for (int i=0;i<all_songs.size();i++){
                                        if (all_songs.get(i).getAudioId().equalsIgnoreCase(Id)){
                                            come_songs = i;
                                            break;
                                        }
                                    }

                                    ((MainActivity)context).onClickPlaySong(all_songs,come_songs,whichplay);
                                    notifyDataSetChanged();

                                } else {
                                    if (whichplay.equalsIgnoreCase("single")){
                                        PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Id",mData.get(position).getAudioId());
                                        bundle.putString("type","singles");
                                        bundle.putString("price",mData.get(position).getCurrency_symbol()+" "+mData.get(position).getPrice());
                                        bundle.putString("title",mData.get(position).getAudioTitle());
                                        bundle.putString("MainTitle","Single");
                                        payAndWatchDialog.setArguments(bundle);
                                        payAndWatchDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),"paynow");
                                    } else {
                                        listener.onSongAlbumClick(mData.get(position).getAlbumId(),whichplay);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });

        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChangeMusic = true;
                Intent intent = new Intent(context, OptionActivity.class);
                intent.putExtra("songid",mData.get(position).getAudioId());
                intent.putExtra("playlist_id",playlist_id);
                // The option screen gets type single for "Singles" entries and song otherwise, and
                // whichplay userplaylist only for user playlists, with song for every other list.
                if (mData.get(position).getType().equalsIgnoreCase("Singles")){
                    intent.putExtra("type","single");
                } else {
                    intent.putExtra("type","song");
                }

                if (whichplay.equalsIgnoreCase("userplaylist")){
                    intent.putExtra("whichplay","userplaylist");
                } else {
                    intent.putExtra("whichplay","song");
                }
                context.startActivity(intent);
            }
        });


    }

    /**
     * Decodes the whole byte array into a Bitmap; BitmapFactory returns null when the bytes are
     * not a decodable image.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so an active search shrinks the row count.
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Each search runs against the full list rather than the previous result, so
                // widening a query finds songs again; a null or empty query restores the full
                // list.
                if (constraint != null && constraint.length() > 0){
                    ArrayList<AudioModel> tempList=new ArrayList<AudioModel>();
                    // match songs by title
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Lower-cases both sides and tests for a substring, so "LOVE" matches a
                        // title such as "Endless Love".
                        if (arrayList.get(i).getAudioTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(arrayList.get(i));
                        }
                    }

                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }else {
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the UI thread; swapping mData and refreshing redraws the
                // rows from the new result.
                mData =(ArrayList<AudioModel>)results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder{
        private final ImageView iv_songImage;
        private final ImageView iv_option;
        private final TextView txt_songName;
        private final TextView txt_songDetails;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_songImage);
            iv_option = itemView.findViewById(R.id.iv_songoption);
            txt_songName = itemView.findViewById(R.id.txt_songName);
            txt_songDetails = itemView.findViewById(R.id.txt_songDetails);
        }
    }

    /**
     * Called with the album id and list context when an unpaid song in a list other than single is
     * tapped.
     */
    public interface onSongListener{
        void onSongAlbumClick(String albumId,String whichplay);
    }

}
