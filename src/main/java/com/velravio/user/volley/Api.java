/*
 * Holds the endpoint addresses that the app's request classes send to, as public static String
 * fields on a single class. Most share one HTTPS host with paths under /api/. The request classes
 * alongside each read one field as the target of a StringRequest. The fields are not final, so any
 * code can reassign one, and every request built from it afterwards goes to the new address.
 * Several entries hold identical addresses, so changing one of a pair leaves the other as it was.
 */
package com.velravio.user.volley;

/**
 * Has only static fields, so reads such as Api.albumSongs need no instance.
 */
public class Api {

    /**
     * terms and privacy hold the same address, so both open the same page.
     */
    public static String terms = "https://streaming-backend.example/page/privacy-and-policy";
    public static String privacy = "https://streaming-backend.example/page/privacy-and-policy";
    /**
     * The entries from checklogin to logout sit directly under /api/ and differ only in their last
     * path segment.
     */
    public static String checklogin = "https://streaming-backend.example/api/checklogintoken";
    public static String register = "https://streaming-backend.example/api/registeruser";
    public static String searchBuyMusic = "https://streaming-backend.example/api/paidsearchdata";
    public static String login = "https://streaming-backend.example/api/login";
    public static String userprofile = "https://streaming-backend.example/api/userprofile";
    public static String countryphonecode = "https://streaming-backend.example/api/getcountryphonecode";
    public static String otpVerfiy = "https://streaming-backend.example/api/activeaccount?activation_code";
    public static String sociallogin = "https://streaming-backend.example/api/socialmedialogin";
    public static String forgot = "https://streaming-backend.example/api/forgotPassword";
    public static String forgotOtp = "https://streaming-backend.example/api/forgotLink";
    public static String reset = "https://streaming-backend.example/api/changePassword";
    public static String logout = "https://streaming-backend.example/api/logout";
    /**
     * This is the only entry on another host and the only one using plain http rather than https.
     */
    public static String Faq = "http://faq-pages.example/pages/faqs";
    public static String editprofile = "https://streaming-backend.example/api/profileupdate";
    public static String userpostlist = "https://streaming-backend.example/api/post";
    public static String usercomment = "https://streaming-backend.example/api/post/comment";
    public static String usergetcomment = "https://streaming-backend.example/api/get/comment";
    public static String likeunlike = "https://streaming-backend.example/api/post/like";
    public static String socialpost = "https://streaming-backend.example/api/social";
    /**
     * The playlist entries that follow are grouped under /api/playlist/. playlistSong and the two
     * recommended entries sit directly under /api/.
     */
    public static String userplaylist = "https://streaming-backend.example/api/playlist/list";
    public static String userplaylistsearch = "https://streaming-backend.example/api/playlist/search";
    public static String userplaylistremoveupdate = "https://streaming-backend.example/api/playlist/updateremove";
    public static String userplaylistsong = "https://streaming-backend.example/api/playlist/songs";
    public static String playlistSong = "https://streaming-backend.example/api/userplaylistsongs";
    public static String userplaylistsongremoveupdate = "https://streaming-backend.example/api/playlist/song/addremove";
    public static String recomandedPlaylist = "https://streaming-backend.example/api/recomandedplaylist";
    public static String recomandedPlaylistsong = "https://streaming-backend.example/api/playlistsong";
    /**
     * paymentHistory through cancelplan share the /api/user/ prefix, as does checkSubscription
     * further down.
     */
    public static String paymentHistory = "https://streaming-backend.example/api/user/paymenthistory";
    public static String subscription = "https://streaming-backend.example/api/user/subscribeplan";
    public static String currrentSubscription = "https://streaming-backend.example/api/user/currentsubscribeplan";
    public static String cancelplan = "https://streaming-backend.example/api/user/canclesubscription";
    public static String reviewapp = "https://streaming-backend.example/api/userreviewupdate";
    public static String getreview = "https://streaming-backend.example/api/userreview";
    /**
     * The live-stream entries share the /api/livestreaming prefix, while the artist ones below sit
     * under /api/artist/.
     */
    public static String livestream = "https://streaming-backend.example/api/livestreaming";
    public static String livestreamplayer = "https://streaming-backend.example/api/livestreaming/player";
    public static String livestreamviewers = "https://streaming-backend.example/api/livestreaming/viewers";
    public static String livestreamingdetail = "https://streaming-backend.example/api/livestreaming/details";
    public static String livestreamlike = "https://streaming-backend.example/api/livestreaming/likedislike";
    public static String livestreamstatics = "https://streaming-backend.example/api/livestreaming/statics";
    public static String songdetails = "https://streaming-backend.example/api/songdetail";
    public static String artistdetail = "https://streaming-backend.example/api/artistdetails";
    public static String search = "https://streaming-backend.example/api/searchdata";
    public static String singledetails = "https://streaming-backend.example/api/artistsinglesdetails";
    public static String artistalbum = "https://streaming-backend.example/api/artistalbum";
    public static String artistSingle = "https://streaming-backend.example/api/artistsingles";
    /**
     * artistalbum and artistPaidAlbum hold the same address, so requests built from either reach
     * one endpoint.
     */
    public static String artistPaidAlbum = "https://streaming-backend.example/api/artistalbum";
    public static String artistsSong = "https://streaming-backend.example/api/artistsongs";
    public static String artistvideo = "https://streaming-backend.example/api/artistvideo";
    public static String artistFollowUnfollow = "https://streaming-backend.example/api/artist/follower";
    public static String artistlivestreaming = "https://streaming-backend.example/api/artist/livestreaming";
    public static String artistupcominglivestream = "https://streaming-backend.example/api/artist/upcoming-livestreaming";
    public static String userdeletecomment = "https://streaming-backend.example/api/post/comment/delete";
    /**
     * Lies outside /api/ and ends with an empty user_id query value, so any text concatenated onto
     * it becomes that value.
     */
    public static String productPayment = "https://streaming-backend.example/appproductpayment?user_id=";
    public static String signcontract = "https://streaming-backend.example/api/artist/artistcontractfile";
    public static String followinglist = "https://streaming-backend.example/api/artist/follwing/list";
    /**
     * The three card entries share /api/card/ and differ in the final segment only.
     */
    public static String addcard = "https://streaming-backend.example/api/card/add";
    public static String carddata = "https://streaming-backend.example/api/card/usersave";
    public static String cardDelete = "https://streaming-backend.example/api/card/remove";
    public static String checkSubscription = "https://streaming-backend.example/api/user/checksubscription";
    public static String catchupList = "https://streaming-backend.example/api/catchuplist";
    public static String catchupDetail = "https://streaming-backend.example/api/catchupdetails";
    public static String videoCategory = "https://streaming-backend.example/api/videocategories";
    public static String subscriptionplanList = "https://streaming-backend.example//api/scubscriptionplan";
    public static String videoOfCategory = "https://streaming-backend.example/api/categoryvideos";
    public static String videodetail = "https://streaming-backend.example/api/videodetails";
    public static String recentlyVideo = "https://streaming-backend.example/api/videorecomanded";
    /**
     * Sits at /api/upcoming-livestreaming, outside the /api/livestreaming/ group above, like the
     * artist variant earlier.
     */
    public static String upcominglivestream = "https://streaming-backend.example/api/upcoming-livestreaming";
    public static String categoryall = "https://streaming-backend.example/api/languagealbum";
    public static String searchCategoryList = "https://streaming-backend.example/api/categorylist";
    public static String searchCategorySongList = "https://streaming-backend.example/api/categorysongs";
    public static String createplaylist = "https://streaming-backend.example/api/playlist/create";
    public static String searchCategoryAlbumList = "https://streaming-backend.example/api/categoryalbum";
    public static String playlistsuggestion = "https://streaming-backend.example/api/playlist/song/suggestion";
    public static String articledetail = "https://streaming-backend.example/api/get/article";
    public static String userAlbumList = "https://streaming-backend.example/api/useralbumlist";
    public static String paidAlbum = "https://streaming-backend.example/api/getpaidalbum";
    public static String paidArtist = "https://streaming-backend.example/api/getpaidartist";
    public static String paidMusic = "https://streaming-backend.example/api/getpaidmusic";
    public static String artistsList = "https://streaming-backend.example/api/artistList";
    public static String songvideoListnenAdded = "https://streaming-backend.example/api/songlistenadd";
    public static String updatefirebaseToken = "https://streaming-backend.example/api/updatetoken";
    public static String searchCategroyVideo = "https://streaming-backend.example/api/searchvideo";
    public static String searchCategoryCatchup = "https://streaming-backend.example/api/searchcatchup";
    public static String categorySongSearchList = "https://streaming-backend.example/api/category/search";
    public static String userSong = "https://streaming-backend.example/api/usersongslist";
    /**
     * Read by AddRemoveSongApi as its POST target, with song_id in the body.
     */
    public static String addremoveSong = "https://streaming-backend.example/api/setusersong";
    /**
     * Read by AlbumSongsListApi, which posts album_id here and expects an album object and a song
     * array back.
     */
    public static String albumSongs = "https://streaming-backend.example/api/albumSongs";
    /**
     * Read by AddRemovePlayListApi, which posts song_id here.
     */
    public static String addReomvePlayList = "https://streaming-backend.example/api/addremoveplaylist";
    public static String homeCategory = "https://streaming-backend.example/api/userlanguagealbum";
    /**
     * catchofCategory and catchupList hold the same address.
     */
    public static String catchofCategory = "https://streaming-backend.example/api/catchuplist";
    public static String recentlyPlay = "https://streaming-backend.example/api/recentlyplayed";
    public static String downloadAnalytic = "https://streaming-backend.example/api/songdownloaded";
    public static String langList = "https://streaming-backend.example/api/languagelist";
    public static String addRemoveLang = "https://streaming-backend.example/api/setuserlanguage";
    /**
     * Read by AddRemoveUserAlbumApi, which posts album_id here.
     */
    public static String addRemoveUserAlbum = "https://streaming-backend.example/api/setuseralbum";
    /**
     * adBanner and adVideo sit under livestream-prefixed paths, while adData and adCount do not.
     */
    public static String adData = "https://streaming-backend.example/api/advertiesment";
    public static String adBanner = "https://streaming-backend.example/api/livestream-advertiesment";
    public static String adVideo = "https://streaming-backend.example/api/livestream-videoadvertiesment";
    public static String adCount = "https://streaming-backend.example/api/songs/per/advertiesment";

    //Video AD
    public static String videoAd = "https://streaming-backend.example/api/advertiesmentforall";

}
