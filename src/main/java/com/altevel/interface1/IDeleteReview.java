/*
 * Callback contract that receives the id of a review to delete.
 */
package com.altevel.interface1;

public interface IDeleteReview {

    void deleteReview(String reviewId);
}
