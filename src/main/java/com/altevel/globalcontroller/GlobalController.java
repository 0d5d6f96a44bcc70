/*
 * Wraps a RESTInteraction object so that each screen can call one named method per server endpoint
 * and get back a JSONArray. Every method builds the full endpoint address by appending a fixed PHP
 * script name to the url field, forwards its arguments to the matching RESTInteraction call and
 * returns whatever that call returns. The REST object is fetched once in the constructor and every
 * method uses it, so calls only work on a constructed instance. Several script names serve more
 * than one method, which then differ only in the REST call made and the arguments sent.
 */
package com.altevel.globalcontroller;

import com.altevel.SubCourseIdArray;
import com.altevel.Util;
import com.altevel.restintraction.RESTInteraction;

import java.util.ArrayList;

import org.json.JSONArray;

public class GlobalController {

    /**
     * Assigned once by the constructor. Every request method dereferences it, so it must not be
     * set back to null after construction.
     */
    private RESTInteraction restInstance = null;
    /**
     * Base address copied from Util.url_with_ws when the object is created. Script names are
     * joined to it by plain concatenation with no separator, so this value must already end with
     * the path separator. The field is public and read on every call, so changing it sends all
     * later requests of this instance to the new base.
     */
    public String url = Util.url_with_ws;

    public GlobalController() {

        // Takes whatever RESTInteraction.getInstance() supplies rather than building its own REST
        // helper.
        restInstance = RESTInteraction.getInstance();

    }

    /**
     * Registers a new account through signup.php. Unlike every other method here, it catches and
     * prints any exception from the REST call. A failed request therefore returns null instead of
     * throwing, and callers must check for null.
     */
    public JSONArray getUserProfileData(String user_name,String email,
                                         String password, String country, String format) {

        JSONArray result = null;

        // The result stays null if userData throws, because the assignment never completes.
        try {
            result = restInstance.userData(
                    this.url+"signup.php",
                    user_name, email, password, country, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public JSONArray getUserSingIn(final String email, final String password, String format) {
        // No try block here, so exceptions from the REST layer reach the caller. The same holds
        // for all the methods below.
        return restInstance.userSingIn(this.url+"login.php", email, password, format);
    }

    public JSONArray getCatalogueData(String format) {
        return restInstance.getCatalogueValue(this.url+"course-list.php",format);
    }
    /**
     * Uses the same course-list.php script as getCatalogueData, adding user_id and switching to
     * getCatalogueValue1. getFavoritesSubject also targets this script through yet another REST
     * call.
     */
    public JSONArray getCatalogueData1(String user_id,String format) {
        return restInstance.getCatalogueValue1(this.url+"course-list.php",user_id,format);
    }

    public JSONArray getMultipulCatalogueData(String course_id, String user_id, String format) {
        // Calls the three-argument overload of getCatalogueValue, but on sub-course-list.php with
        // the parent course_id and user_id.
        return restInstance.getCatalogueValue(this.url+"sub-course-list.php",course_id,user_id,format);
    }

    public JSONArray getVideoData(String user_id, String sub_course_id, String format) {
        return restInstance.getVideoValue(this.url+"chapter-and-sub-course-list.php",user_id,sub_course_id,format);
    }

    public JSONArray getNotificationData(String user_id, String notification, String format) {
        return restInstance.getNotificationValue(this.url+"notification-list.php",user_id,notification,format);
    }
    /**
     * Uses the same notification-list.php as getNotificationData. Only the REST method and the
     * notification_clear argument differ.
     */
    public JSONArray getNotificationDataClear(String user_id, String notification_clear, String format) {
        return restInstance.getNotificationValueClear(this.url+"notification-list.php",user_id,notification_clear,format);
    }

    public JSONArray setToCourse(String user_id, String sub_course_id, String date, String format) {
        return restInstance.setCourse(this.url+"subcourse-purchase.php",user_id,sub_course_id,date,format);
    }

    public JSONArray getAddToCourse(String user_id, String format) {
        return restInstance.getCourse(this.url+"sub-course-purchase-history-by-user.php",user_id,format);
    }

    public JSONArray loginWithSocial(String email, String user_name, String type, String latitude, String longitude, String format) {
        return restInstance.gmailLogin(this.url+"signup-with-socialsite.php",email,user_name, type,latitude,longitude,format);
    }

    public JSONArray SubcourseUserNote(String userID, String sub_course_id, String chapter_id, String video_id, String user_notes, String format) {
        return restInstance.createNotes(this.url+"subcourse-user-note.php",userID,sub_course_id,chapter_id,video_id,user_notes,format);
    }

    public JSONArray getNotes(String userID, String sub_course_id, String video_id, String format) {
        return restInstance.getNotes(this.url+"get-subcourse-user-note.php",userID,sub_course_id,video_id,format);
    }

    public JSONArray setToFavorites(String userID, String video_id, String format) {
        return restInstance.setfavorites(this.url+"user-favorite-video.php",userID,video_id,format);
    }

    public JSONArray getFavoritesView(String userID, String format) {
        return restInstance.getFavoritesValue(this.url+"get-user-favorite-video.php",userID,format);
    }
    /**
     * Posts to the same user-favorite-video.php as setToFavorites but takes no format argument, so
     * only the user and video ids go to the REST call.
     */
    public JSONArray deleteFromFavorites(String userID, String video_id) {
        return restInstance.deleteFavorites(this.url+"user-favorite-video.php",userID,video_id);
    }
    public JSONArray GiveReview(String userID, String sub_course_id, String course_id, String rating_feedback_value, String review, String format) {
        return restInstance.Review(this.url + "subcourse-rating-review-save.php", userID, sub_course_id, course_id, rating_feedback_value, review, format );
    }

    public JSONArray deleteReview(String userID, String sub_course_id) {
        // Like deleteFromFavorites, this sends no format value, only the user and sub-course ids.
        return restInstance.deleteReviewUser(this.url+"subcourse-rating-review-delete.php",userID,sub_course_id);
    }

    public JSONArray setDownloadLink(String user_id, String video_id, String format) {
        return restInstance.setDownloadAsy(this.url+"videos_dwnlod_by_user.php",user_id,video_id,format);

    }

    public JSONArray getDownloadLink(String userID, String format) {
        return restInstance.getDownloadAsy(this.url+"get-user-video-dwnlod-link.php",userID,format);
    }

    public JSONArray getSubCourseData(String sub_course_id, String userID, String format) {
        return restInstance.getSubCourseData(this.url+"sub-course-detail.php",sub_course_id,userID,format);
    }

    public JSONArray deleteToCourse(String user_id, String sub_course_id, String format) {
        return restInstance.deleteUnenrollSubCourse(this.url+"subcourse-purchase-unenroll.php",user_id,sub_course_id,format);
    }

    public JSONArray refreshDownloadList(String userID, String videos_dwnlod_by_user_id, String format) {
        // Shares get-user-video-dwnlod-link.php with getDownloadLink and deleteRowSigleDownload.
        // This call differs by the extra videos_dwnlod_by_user_id argument.
        return restInstance.refreshDownloadList(this.url+"get-user-video-dwnlod-link.php",userID,videos_dwnlod_by_user_id,format);
    }

    public JSONArray CourseComplete(String sub_course_id, String user_id, String format) {
        return restInstance.CourseComplete(this.url+"sub-course-detail-complete.php",sub_course_id,user_id,format);
    }
    public JSONArray setVideoComplete(String video_id, String sub_course_id, String user_id, String format) {
        return restInstance.setVideoComplete(this.url+"video-complete.php",video_id,sub_course_id,user_id,format);
    }
    public JSONArray getForgetPassword(String forgot_text, String format) {
        return restInstance.getForgetPassword(this.url+"forgot-password.php",forgot_text,format);
    }
    public JSONArray getAllDownload(String user_id, String sub_course_id, String format) {
        return restInstance.getAllDownload(this.url+"all-videos_dwnlod_by_user.php",user_id,sub_course_id,format);
    }

    public JSONArray about(String userID, String page_id) {
        // There is no format parameter, so the literal "json" is always forwarded as the format.
        return restInstance.about(this.url+"get-support-about-page.php",userID,page_id,"json");
    }

    /**
     * The format parameter is accepted but not forwarded. The literal "json" is passed in its
     * place, and deleteRowSigleDownload, getAllNotes, changePassword, getFavoritesSubject and
     * setFavSubject do the same.
     */
    public JSONArray deleteSingleNotificationRow(String userID, String type, String notification_id, String format) {
        return restInstance.deleteSingleNotificationRow(this.url+"notification-delete.php",userID,type,notification_id,"json");
    }

    public JSONArray deleteRowSigleDownload(String userID, String videos_dwnlod_by_user_id, String delete, String format) {
        // The delete argument travels with the row id to the same script used for listing and
        // refreshing downloads.
        return restInstance.deleteRowSigleDownload(this.url+"get-user-video-dwnlod-link.php",userID,videos_dwnlod_by_user_id,delete,"json");
    }

    public JSONArray getAllNotes(String userID, String sub_course_id, String format) {
        // Uses the same get-subcourse-user-note.php as getNotes but omits video_id, sending only
        // user and sub-course.
        return restInstance.getAllNotes(this.url+"get-subcourse-user-note.php",userID,sub_course_id,"json");
    }

    public JSONArray feedback(String userID, String feedback) {
        return restInstance.feedback(this.url+"save-feedback.php",userID,feedback,"json");
    }

    public JSONArray changePassword(String userID, String old_password, String new_password, String format) {
        return restInstance.changePassword(this.url+"change-password.php",userID,old_password,new_password,"json");
    }

    public JSONArray getFavoritesSubject(String userID, String format) {
        return restInstance.getFavoritesSubject(this.url+"course-list.php",userID,"json");
    }

    public JSONArray setFavSubject(String userID, ArrayList<String> filter_value, String format) {
        // Hands the whole list of selected filter values to the REST layer in a single request.
        return restInstance.setFavSubject(this.url+"user-favorite-course.php",userID,filter_value,"json");
    }

    public JSONArray setNoPrefrences(String userID, String no_pref, String format) {
        // setNoPrefrences and setEditProfileCountry both post to edit_profile.php: one sends the
        // no_pref value, the other sends user_name and country.
        return restInstance.setNoPrefrences(this.url+"edit_profile.php",userID,no_pref,format);
    }

    public JSONArray setEditProfileCountry(String userID, String user_name, String country, String format) {
        return restInstance.setEditProfileCountry(this.url+"edit_profile.php",userID,user_name,country,format);
    }

    public JSONArray addMob(String format) {
        return restInstance.addMob(this.url+"get-mob-key.php",format);
    }

    public JSONArray getOfflineSubCourseDataAscync(String user_id, ArrayList<SubCourseIdArray> sub_course_id_array_list, String format) {
        // getOfflineSubCourseDataAscync and getOfflineSubCourseDataAscync1 share
        // get_user_enroll_course.php. This one also passes the list of SubCourseIdArray entries,
        // while the other sends only the user id.
        return restInstance.getOfflineSubCourseDataAscync(this.url+"get_user_enroll_course.php",user_id,sub_course_id_array_list,format);
    }

    public JSONArray getOfflineSubCourseDataAscync1(String userID, String format) {
        return restInstance.getOfflineSubCourseDataAscync1(this.url+"get_user_enroll_course.php",userID,format);
    }
    public JSONArray CreatePlaylist(String user_id, String playlist_name, String format) {
        return restInstance.CreatePlaylist(this.url+"create-playlist.php",user_id,playlist_name,format);
    }
    public JSONArray getPlaylist(String user_id, String format) {
        return restInstance.getPlaylist(this.url+"get-playlists-video.php",user_id,format);
    }
    public JSONArray SetPlaylist(String user_id, String playlist_id, String video_id, String format) {
        // Adds video_id to playlist_id for user_id through add-playlists-video.php.
        return restInstance.SetPlaylist(this.url+"add-playlists-video.php",user_id,playlist_id,video_id,format);
    }
    public JSONArray getPlaylist1(String userID,String playlist_id, String format) {
        // Same get-playlists-video.php as getPlaylist, with playlist_id added to the request.
        return restInstance.getPlaylist1(this.url+"get-playlists-video.php",userID,playlist_id,format);
    }
    public JSONArray DeletePlaylist(String userID, String playlist_id, String video_id, String action, String format) {
        // The action argument is forwarded untouched along with the playlist and video ids.
        return restInstance.DeletePlaylist(this.url+"delete-playlists-video.php",userID,playlist_id,video_id,action,format);
    }
}
