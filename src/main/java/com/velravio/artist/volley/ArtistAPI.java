/*
 * Collects the artist-side endpoint addresses as public static strings, grouped by feature:
 * account and password, dashboard, followers, profile, live streams, posts and articles with their
 * comments, and revenue. The request classes pick a field from here when user_type is artist and
 * use the matching field in Api otherwise.
 */
package com.velravio.artist.volley;

public class ArtistAPI {
    /**
     * The fields are not final, so any code can reassign an endpoint at run time, and later
     * requests read the new value.
     */
    public static String login = "https://app-server.example/api/artist/login";
    public static String register = "https://app-server.example/api/artist/register";
    public static String forgot = "https://app-server.example/api/artist/forgotpassword";
    public static String reset = "https://app-server.example/api/artist/changepassword";

    public static String artistDashboard = "https://app-server.example/api/artist/artistdashboard";

    public static String follower = "https://app-server.example/api/artist/follower/list";

    public static String logout = "https://app-server.example/api/artist/logout";

    public static String profile = "https://app-server.example/api/artist/profile";
    public static String editprofile = "https://app-server.example/api/artist/profileupdate";

    public static String forgotOtp = "https://app-server.example/api/artist/forgotlink";

    /**
     * The two live stream endpoints point at a different host from the rest, so changing the main
     * server address does not move them.
     */
    public static String livestream = "https://www.live-server.example/api/artist/livestream/publish";
    public static String livestreamlist = "https://www.live-server.example/api/artist/livestream/list";

    public static String newpost = "https://app-server.example/api/artist/createpost";
    public static String artistpost = "https://app-server.example/api/artist/artistpost";
    public static String updatepost = "https://app-server.example/api/artist/updatepost";
    public static String artistnewpost = "https://app-server.example/api/artist/createarticlepost";
    public static String updatearticle = "https://app-server.example/api/artist/updatearticlepost";
    public static String articleDetails = "https://app-server.example/api/artist/articlepost";
    public static String deletepost = "https://app-server.example/api/artist/deletepost";
    public static String comment = "https://app-server.example/api/artist/postcomment";
    public static String commentlist = "https://app-server.example/api/artist/artistpostcomment";
    public static String deletecomment = "https://app-server.example/api/artist/postcommentdelete";

    public static String revenueAmount = "https://app-server.example/api/artist/revenueamount";
    public static String revenueList = "https://app-server.example/api/artist/artistrevenue";
}
