/*
 * Declares Retrofit POST calls to four course endpoints, each path relative to the client's base
 * URL. Each call sends its map entries as form-encoded fields and returns a Call whose body stays
 * an untyped Object for the caller to inspect.
 */
package com.altevel.retrofit;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("course-list.php")
    Call<Object> getCatalogueData1(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("sub-course-list.php")
    Call<Object> getMultipulCatalogueData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("sub-course-detail.php")
    Call<Object> getSubCourseData(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("chapter-and-sub-course-list.php")
    Call<Object> getVideoValue(@FieldMap HashMap<String, String> params);

}
