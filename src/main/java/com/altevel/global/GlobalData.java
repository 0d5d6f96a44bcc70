/*
 * Holds app-wide lists in one lazily created instance that screens share, so a list filled by one
 * screen can be read by another without passing it along. For example, the catalogue screen fills
 * mArrayListItems and sub_title, and its adapter and click handler read them.
 */
package com.altevel.global;

import com.altevel.catalouge.model.CatalogueData;
import com.altevel.catalouge.model.CourseProvider;
import com.altevel.catalouge.model.SubCourseTitle;
import com.altevel.download.model.DownloadManager;
import com.altevel.enroll.modal.EnrollDownloadMgmtData;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;
import com.altevel.my_course.modal.MyCourseData;
import com.altevel.notification.modal.NotificationData;
import com.altevel.pause.model.DownloadPauseModel;
import com.altevel.reviewAdapter.view.ReviewData;

import java.util.ArrayList;

public class GlobalData {
    /**
     * Catalogue tiles, appended by the catalogue parsers and cleared by its pull-down.
     */
    public ArrayList<CatalogueData> mArrayListItems = new ArrayList<CatalogueData>(0);
    public ArrayList<MultipulCatalogueData> multipulCatalogueDatas = new ArrayList<MultipulCatalogueData>();
    public static ArrayList<MultipulCatalogueData> backmultipulCatalogueDatas_search;
    public ArrayList<ReviewData> mReviewDatas = new ArrayList<ReviewData>();
    public static ArrayList<ReviewData> backmReviewDatas;
    public ArrayList<MyCourseData> myCourseDatas = new ArrayList<MyCourseData>(0);
    public ArrayList<DownloadPauseModel> downloadPauseModels = new ArrayList<DownloadPauseModel>();
    public ArrayList<DownloadManager> downloadManagerArrayList = new ArrayList<DownloadManager>();

    public ArrayList<NotificationData> mNotificationCourseDatas = new ArrayList<NotificationData>();
    public ArrayList<CatalogueData> arrayListCP = new ArrayList<CatalogueData>();
    /**
     * One sub-course list per tile, in tile order when both lists are filled together from empty.
     */
    public ArrayList<ArrayList<SubCourseTitle>>sub_title = new ArrayList< ArrayList<SubCourseTitle>>();
    /**
     * Fixed at 30 slots, each null until assigned.
     */
    public String[] name = new String[30];
    public String[] url = new String[30];

    public ArrayList<EnrollDownloadMgmtData> enrollDownloadMgmtDatas = new ArrayList<EnrollDownloadMgmtData>();

    public ArrayList<CourseProvider> courseProviders = new ArrayList<CourseProvider>();

    private static GlobalData _instance = null;

    /**
     * The constructor is public, so an object made with new does not share data with the one from
     * getInstance.
     */
    public GlobalData() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static GlobalData getInstance() {

        if (_instance == null) {
            _instance = new GlobalData();
        }
        return _instance;

    }
}
