/*
 * Gson-mapped model of one response: a top-level "data" object carries chapter and sub-course
 * fields plus a "videos" array, and each array element wraps its own "data" object with the
 * per-video fields. Gson fills the private fields by reflection through the @SerializedName keys,
 * so each key string must match the JSON exactly while the Java field names can change freely. The
 * getters and setters only read and write those fields. A key missing from the JSON leaves its
 * field at the Java default, which is null for references and 0 for the int. For example,
 * {"data":{"videos":[{"data":{"video_id":"3"}}]}} yields "3" from
 * getData().getVideos().get(0).getData().getVideoId().
 */
package com.altevel.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response, holding only the object found under the top-level "data" key. That field
 * stays null when the key is absent, so every caller going through getData must expect null.
 */
public class VideoModel {

	@SerializedName("data")
	private DatadataX data;

	public DatadataX getData() {
		return data;
	}

	public void setData(DatadataX data) {
		this.data = data;
	}

	/**
	 * Chapter-level payload with chapter and sub-course descriptors, rating values, counts and the
	 * list of videos. Numeric-looking values such as rating and rating_count are kept as strings,
	 * so callers parse them themselves.
	 */
	public static class DatadataX {
		@SerializedName("chapter_id")
		private String chapterId;
		@SerializedName("chapter_title")
		private String chapterTitle;
		@SerializedName("rating")
		private String rating;
		@SerializedName("sub_course_title")
		private String subCourseTitle;
		@SerializedName("sub_course_image")
		private String subCourseImage;
		@SerializedName("sub_course_language_name")
		private String subCourseLanguageName;
		/**
		 * Declared as Object so any JSON type is accepted. Gson stores a string as String, a
		 * number as Double, an object as a map and JSON null as null, so readers must check the
		 * runtime type before casting.
		 */
		@SerializedName("sub_course_author")
		private Object subCourseAuthor;
		@SerializedName("sub_course_detail")
		private String subCourseDetail;
		@SerializedName("sub_course_outline")
		private String subCourseOutline;
		@SerializedName("rating_count")
		private String ratingCount;
		@SerializedName("cc_university_name")
		private Object ccUniversityName;
		public String getSubCourseTitle() {
			return subCourseTitle;
		}

		public void setSubCourseTitle(String subCourseTitle) {
			this.subCourseTitle = subCourseTitle;
		}

		public String getSubCourseImage() {
			return subCourseImage;
		}

		public void setSubCourseImage(String subCourseImage) {
			this.subCourseImage = subCourseImage;
		}

		public String getSubCourseLanguageName() {
			return subCourseLanguageName;
		}

		public void setSubCourseLanguageName(String subCourseLanguageName) {
			this.subCourseLanguageName = subCourseLanguageName;
		}

		public Object getSubCourseAuthor() {
			return subCourseAuthor;
		}

		public void setSubCourseAuthor(Object subCourseAuthor) {
			this.subCourseAuthor = subCourseAuthor;
		}

		public String getSubCourseDetail() {
			return subCourseDetail;
		}

		public void setSubCourseDetail(String subCourseDetail) {
			this.subCourseDetail = subCourseDetail;
		}

		public String getSubCourseOutline() {
			return subCourseOutline;
		}

		public void setSubCourseOutline(String subCourseOutline) {
			this.subCourseOutline = subCourseOutline;
		}

		public String getRating() {
			return rating;
		}

		public void setRating(String rating) {
			this.rating = rating;
		}

		/**
		 * Declared after the accessors. Declaration order has no effect on how Gson maps keys to
		 * fields.
		 */
		@SerializedName("all_video_download")
		private String allVideoDownload;
		/**
		 * The key is spelled "totel_count" to match the JSON, so changing the spelling here alone
		 * would leave the field null.
		 */
		@SerializedName("totel_count")
		private String totelCount;
		@SerializedName("resultCode")
		private String resultCode;

		/**
		 * Each element of the "videos" array is an object that itself holds a "data" object, hence
		 * the extra Videosdata wrapper level.
		 */
		@SerializedName("videos")
		private List<Videosdata> videos;

		public String getChapterTitle() {
			return chapterTitle;
		}

		public void setChapterTitle(String chapterTitle) {
			this.chapterTitle = chapterTitle;
		}

		public String getChapterId() {
			return chapterId;

		}

		public void setChapterId(String chapterId) {
			this.chapterId = chapterId;
		}

		public Object getCcUniversityName() {
			return ccUniversityName;
		}

		public void setCcUniversityName(Object ccUniversityName) {
			this.ccUniversityName = ccUniversityName;
		}

		public String getRatingCount() {
			return ratingCount;
		}

		public void setRatingCount(String ratingCount) {
			this.ratingCount = ratingCount;
		}

		public String getTotelCount() {
			return totelCount;
		}

		public void setTotelCount(String totelCount) {
			this.totelCount = totelCount;
		}

		public String getAllVideoDownload() {
			return allVideoDownload;
		}

		public void setAllVideoDownload(String allVideoDownload) {
			this.allVideoDownload = allVideoDownload;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

		/**
		 * Returns null, not an empty list, when the response has no "videos" key.
		 */
		public List<Videosdata> getVideos() {
			return videos;
		}

		public void setVideos(List<Videosdata> videos) {
			this.videos = videos;
		}

		public static class Videosdata {
			@SerializedName("data")
			private Datadata data;

			public Datadata getData() {
				return data;
			}

			public void setData(Datadata data) {
				this.data = data;
			}

			/**
			 * Per-video fields. Its chapterId is an Object while the chapter-level one is a
			 * String, so the same "chapter_id" key is read differently at the two levels.
			 */
			public static class Datadata {
				@SerializedName("video_id")
				private String videoId;
				@SerializedName("video_size")
				private String videoSize;
				@SerializedName("video_hrs")
				private String videoHrs;
				@SerializedName("video_url")
				private String videoUrl;
				@SerializedName("video_download_link")
				private String videoDownloadLink;
				@SerializedName("video_srt_file")
				private String videoSrtFile;
				@SerializedName("video_about")
				private String videoAbout;
				@SerializedName("video_detail")
				private String videoDetail;
				@SerializedName("video_title")
				private String videoTitle;
				@SerializedName("video_count")
				private String videoCount;
				/**
				 * noteId, chapterId and noteText accept any JSON type, like the Object fields of
				 * the chapter payload.
				 */
				@SerializedName("note_id")
				private Object noteId;
				@SerializedName("chapter_id")
				private Object chapterId;
				@SerializedName("note_text")
				private Object noteText;
				/**
				 * A primitive field. An absent key or JSON null leaves 0, a numeric string such as
				 * "4" is read as 4, and a non-numeric string makes Gson fail the whole parse.
				 */
				@SerializedName("video_complete_count")
				private int videoCompleteCount;
				@SerializedName("video_note")
				private String videoNote;

				public String getVideoId() {
					return videoId;
				}

				public void setVideoId(String videoId) {
					this.videoId = videoId;
				}

				public String getVideoSize() {
					return videoSize;
				}

				public void setVideoSize(String videoSize) {
					this.videoSize = videoSize;
				}

				public String getVideoHrs() {
					return videoHrs;
				}

				public void setVideoHrs(String videoHrs) {
					this.videoHrs = videoHrs;
				}

				public String getVideoUrl() {
					return videoUrl;
				}

				public void setVideoUrl(String videoUrl) {
					this.videoUrl = videoUrl;
				}

				public String getVideoDownloadLink() {
					return videoDownloadLink;
				}

				public void setVideoDownloadLink(String videoDownloadLink) {
					this.videoDownloadLink = videoDownloadLink;
				}

				public String getVideoSrtFile() {
					return videoSrtFile;
				}

				public void setVideoSrtFile(String videoSrtFile) {
					this.videoSrtFile = videoSrtFile;
				}

				public String getVideoAbout() {
					return videoAbout;
				}

				public void setVideoAbout(String videoAbout) {
					this.videoAbout = videoAbout;
				}

				public String getVideoDetail() {
					return videoDetail;
				}

				public void setVideoDetail(String videoDetail) {
					this.videoDetail = videoDetail;
				}

				public String getVideoTitle() {
					return videoTitle;
				}

				public void setVideoTitle(String videoTitle) {
					this.videoTitle = videoTitle;
				}

				public String getVideoCount() {
					return videoCount;
				}

				public void setVideoCount(String videoCount) {
					this.videoCount = videoCount;
				}

				public Object getNoteId() {
					return noteId;
				}

				public void setNoteId(Object noteId) {
					this.noteId = noteId;
				}

				public Object getChapterId() {
					return chapterId;
				}

				public void setChapterId(Object chapterId) {
					this.chapterId = chapterId;
				}

				public Object getNoteText() {
					return noteText;
				}

				public void setNoteText(Object noteText) {
					this.noteText = noteText;
				}

				public int getVideoCompleteCount() {
					return videoCompleteCount;
				}

				public void setVideoCompleteCount(int videoCompleteCount) {
					this.videoCompleteCount = videoCompleteCount;
				}

				public String getVideoNote() {
					return videoNote;
				}

				public void setVideoNote(String videoNote) {
					this.videoNote = videoNote;
				}

			}
		}
	}
}
