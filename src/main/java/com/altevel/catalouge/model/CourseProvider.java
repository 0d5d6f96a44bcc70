package com.altevel.catalouge.model;

/**
 * Type of GlobalData.courseProviders, a list nothing fills or reads: the provider grid keeps its
 * providers as CatalogueData in GlobalData.arrayListCP.
 */
public class CourseProvider {

}
